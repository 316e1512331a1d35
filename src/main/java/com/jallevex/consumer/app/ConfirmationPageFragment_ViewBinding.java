/*
 * Binds ConfirmationPageFragment's WebView field and wires its save and done layouts to onSave and
 * onFinished. The constructor runs from ButterKnife.bind in onCreateView, and unbind runs from
 * onDestroyView, undoing each assignment.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmationPageFragment_ViewBinding implements Unbinder
{
    public ConfirmationPageFragment target;

    public View saveLayoutView;
    public View doneLayoutView;

    @UiThread
    public ConfirmationPageFragment_ViewBinding(final ConfirmationPageFragment target, View rootView)
    {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(rootView, R.id.confirmation_page_webview, "field 'webView'",
                WebView.class);

        saveLayoutView = Utils.findRequiredView(rootView, R.id.confirmation_page_save_layout, "method 'onSave'");
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // first, so a double tap does not save or finish twice.
        saveLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSave();
            }
        });

        doneLayoutView = Utils.findRequiredView(rootView, R.id.confirmation_page_done_layout, "method 'onFinished'");
        doneLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFinished();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ConfirmationPageFragment target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.webView = null;

        saveLayoutView.setOnClickListener(null);
        saveLayoutView = null;

        doneLayoutView.setOnClickListener(null);
        doneLayoutView = null;
    }
}
