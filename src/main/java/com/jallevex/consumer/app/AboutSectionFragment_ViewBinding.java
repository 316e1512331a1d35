/*
 * Connects the fragment's @BindView fields and its disable-demo click handler to the inflated
 * view, and undoes this on unbind. The constructor looks up five views by ID and assigns each to
 * the target, then attaches a listener to the demo button that calls onDisableDemoMode; the
 * required-view lookups throw if an ID is absent from the layout. unbind clears the same fields
 * and the button listener.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutSectionFragment_ViewBinding implements Unbinder {
	public AboutSectionFragment target;

	public View demoButton;

	@UiThread
	public AboutSectionFragment_ViewBinding(final AboutSectionFragment target, View source) {
		this.target = target;

		View view;
		target.aboutVersionTextview = Utils.findRequiredViewAsType(source, R.id.about_version_textview, "field 'aboutVersionTextview'", TextView.class);
		target.aboutDetailTextview = Utils.findRequiredViewAsType(source, R.id.about_detail_textview, "field 'aboutDetailTextview'", TextView.class);
		target.aboutJallevexLogo = Utils.findRequiredViewAsType(source, R.id.about_jallevex_logo, "field 'aboutJallevexLogo'", ImageView.class);
		target.aboutDemoLayout = Utils.findRequiredViewAsType(source, R.id.about_demo_layout, "field 'aboutDemoLayout'", LinearLayout.class);
		target.aboutOpenSourceAttribution = Utils.findRequiredViewAsType(source, R.id.about_open_source_attribution, "field 'aboutOpenSourceAttribution'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.about_demo_button, "method 'onDisableDemoMode'");
		demoButton = view;
		// Debouncing ignores rapid repeat clicks, so a double tap calls onDisableDemoMode only
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onDisableDemoMode();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AboutSectionFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields makes a second unbind call fail at the check above.
		this.target = null;

		target.aboutVersionTextview = null;
		target.aboutDetailTextview = null;
		target.aboutJallevexLogo = null;
		target.aboutDemoLayout = null;
		target.aboutOpenSourceAttribution = null;

		demoButton.setOnClickListener(null);
		demoButton = null;
	}
}
