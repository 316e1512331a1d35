/*
 * Click listener that starts photo capture through TakePhoto, passing the recommend fragment and
 * its activity.
 */
package com.jallevex.consumer.app;

import android.view.View;

public final class TakePhotoClickListener implements View.OnClickListener {

  public final RecommendFragment fragment;

  public TakePhotoClickListener(RecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    TakePhoto.takePhoto(fragment.getActivity(), fragment);
  }
}
