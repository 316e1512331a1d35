/*
 * Wires the dialog's view fields to views in the inflated layout and sets up its two buttons, and
 * unbind undoes that work. The constructor looks up each view by id through ButterKnife's Utils,
 * which fails if a view is missing or has the wrong type. Clicks on back and continue go to
 * DialogButtonClickListener with the indexes 0 and 1; that listener decides what each index does.
 * unbind nulls the target's fields and removes both listeners.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomKioskScreenDialog_ViewBinding implements Unbinder
{
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  public CustomKioskScreenDialog target;

  /**
   * Kept so that unbind can remove the click listeners.
   */
  public View backButtonView;
  public View continueButtonView;

  @UiThread
  public CustomKioskScreenDialog_ViewBinding(final CustomKioskScreenDialog target, final View source)
  {
    this.target = target;
    target.customScreenTitle = Utils.findRequiredViewAsType(source, R.id.custom_screen_title, "field 'customScreenTitle'", TextView.class);
    target.customScreenLayout = Utils.findRequiredViewAsType(source, R.id.custom_screen_linear_layout, "field 'customScreenLayout'", LinearLayout.class);
    // One lookup serves both the field and the click listener; the view is then cast for the
    // field.
    View view = Utils.findRequiredView(source, R.id.custom_screen_back_button, "field 'customScreenBackButton' and method 'back'");
    target.customScreenBackButton = Utils.castView(view, R.id.custom_screen_back_button, "field 'customScreenBackButton'", TextView.class);
    backButtonView = view;
    view.setOnClickListener(new DialogButtonClickListener(target, 0));
    view = Utils.findRequiredView(source, R.id.custom_screen_continue_button, "field 'customScreenContinueButton' and method 'submit'");
    target.customScreenContinueButton = Utils.castView(view, R.id.custom_screen_continue_button, "field 'customScreenContinueButton'", TextView.class);
    continueButtonView = view;
    view.setOnClickListener(new DialogButtonClickListener(target, 1));
    target.customScreenLoadingLayout = Utils.findRequiredViewAsType(source, R.id.custom_screen_loading_layout, "field 'customScreenLoadingLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.custom_screen_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CustomKioskScreenDialog target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so a second unbind hits the check above and throws.
    this.target = null;

    target.customScreenTitle = null;
    target.customScreenLayout = null;
    target.customScreenBackButton = null;
    target.customScreenContinueButton = null;
    target.customScreenLoadingLayout = null;
    target.progressBar = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
