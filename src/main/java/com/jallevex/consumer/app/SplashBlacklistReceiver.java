/*
 * Reacts to the blacklist-version check on the splash screen. An unsupported version gets an
 * update dialog that cannot be cancelled. Any other result fades the color layout in and the map
 * image out, unless loading failed. It also schedules the splash finish callback after 3000 ms. On
 * the blacklisted path, nothing here schedules the finish callback.
 */
package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;

public final class SplashBlacklistReceiver implements Kiosk.GetBlacklistVersionsEventReceiver {
    public final SplashScreenFragment fragment;

    public SplashBlacklistReceiver(SplashScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void currentVersionBlacklisted(boolean unsupported) {
        if (unsupported) {
            CustomLog.i("JalleVex SplashScreenFragment", "Current version blacklisted, displaying update dialog");

            // Back and outside touches are both disabled, so the dialog stays up until its button
            // is used.
            final AlertDialog updateDialog = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.splash_screen_update_dialog_title)
                    .setMessage(R.string.splash_screen_update_dialog_message)
                    .setPositiveButton(R.string.splash_screen_update_dialog_button, null)
                    .setCancelable(false)
                    .create();

            updateDialog.setOnShowListener(new UpdateDialogShowListener(this, updateDialog, 1));

            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        } else {
            if (!fragment.loadFailed) {
                // Fade in the color layout and fade out the map image
                if (fragment.colorLayout != null) {
                    fragment.colorLayout.setAlpha(0f);
                    fragment.colorLayout.setVisibility(View.VISIBLE);
                    fragment.colorLayout.animate()
                            .alpha(1f)
                            .setDuration(SplashScreenFragment.animationDurationMillis)
                            .setListener(null);
                }

                if (fragment.mapLightImage != null) {
                    fragment.mapLightImage.animate()
                            .alpha(0f)
                            .setDuration(SplashScreenFragment.animationDurationMillis)
                            .setListener(new SplashFadeAnimatorListener(fragment, 0));
                }
            }

            // The finish callback is scheduled whether or not the animations ran, so a failed load
            // still leaves the splash after 3 seconds.
            new Handler().postDelayed(fragment.finishCallback, 3000);
        }
    }
}
