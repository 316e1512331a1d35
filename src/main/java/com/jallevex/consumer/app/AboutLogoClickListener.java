package com.jallevex.consumer.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * One click listener for several views; action picks the branch and fixes owner's type:
 * 1 - RecommendFragment's submit button: sends the recommendation,
 * 2 - AboutSectionFragment's logo (the demo unlock is its touch listener's job),
 * 3 - "Update" button of MainActivity's version blacklisted dialog (owner UpdateDialogShowListener),
 * 4 - MainActivity's search icon,
 * 5 - "Update" button of the splash screen's version blacklisted dialog (owner UpdateDialogShowListener).
 */
public final class AboutLogoClickListener implements View.OnClickListener {

    public final Object owner;
    public final int action;

    public AboutLogoClickListener(Object owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1: {
                RecommendFragment fragment = (RecommendFragment) owner;
                CustomLog.i(RecommendFragment.TAG, "Submit recommendation clicked");
                // The recommendation needs a photo.
                if (fragment.imagePath == null) {
                    new AlertDialog.Builder(fragment.getActivity())
                            .setTitle(R.string.recommend_submit_no_photo)
                            .show();
                    return;
                }
                // onRecommendSuccess and onRecommendFailure hide this dialog.
                fragment.progressDialog = Constant.getInterdeterminateProgressDialog(fragment.getActivity());
                fragment.progressDialog.setTitle(fragment.getString(R.string.recommend_submitting));
                fragment.progressDialog.show();
                File image = fragment.createScaledImage(RecommendFragment.DEFAULT_JPEG_QUALITY, fragment.imagePath);
                if (image == null) {
                    fragment.onRecommendFailure();
                    return;
                }
                // The first argument fills the "source" part and the third the "comments" part.
                RecommendService.sendRecommendation(RecommendFragment.source, image,
                        fragment.comments.getText().toString(), fragment);
                break;
            }

            case 2:
                CustomLog.i(AboutSectionFragment.TAG, "About logo clicked");
                break;

            case 3:
            case 5: {
                CustomLog.i(action == 3 ? "JalleVex Main Activity" : "JalleVex SplashScreenFragment",
                        "Update clicked, opening the store page");
                // The dialog stays open: a blacklisted version can't be used.
                String packageName = JalleVexApplication.packageName();
                try {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            }

            case 4:
                CustomLog.i("JalleVex Main Activity", "Search clicked, removing nav drawer title");
                // SearchCloseListener restores the title.
                ((MainActivity) owner).setNavigationDrawerTitle("");
                break;

            default:
                break;
        }
    }
}
