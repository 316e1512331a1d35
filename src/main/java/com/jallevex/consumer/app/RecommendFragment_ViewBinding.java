/*
 * Binds the picture, comments and submit views of a RecommendFragment layout into its fields by
 * id. unbind nulls them again and throws if called a second time.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecommendFragment_ViewBinding implements Unbinder {
  public RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.picture = Utils.findRequiredViewAsType(source, R.id.recommendation_picture, "field 'picture'", ImageView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.recommendation_comments, "field 'comments'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.recommendation_submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // unbind nulls target before clearing the fields, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.comments = null;
    target.submit = null;
  }
}
