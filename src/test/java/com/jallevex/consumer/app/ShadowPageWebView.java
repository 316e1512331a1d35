package com.jallevex.consumer.app;

import android.view.View;
import android.webkit.WebView;
import java.lang.reflect.Method;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView renders no page, so it has no content size: measured without limits it is 0 x 0, where a
 * device's WebView takes its page's size. The host gives it one screen-sized page (720 x 1280) where unbounded.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    @RealObject WebView realWebView;

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) throws Exception {
        Method set = View.class.getDeclaredMethod("setMeasuredDimension", int.class, int.class);
        set.setAccessible(true);
        set.invoke(realWebView, size(widthSpec, 720), size(heightSpec, 1280));
    }

    private static int size(int spec, int page) {
        return View.MeasureSpec.getMode(spec) == View.MeasureSpec.UNSPECIFIED ? page : View.MeasureSpec.getSize(spec);
    }
}
