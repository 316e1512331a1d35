/*
 * Runs after the delay posted by the about screen's touch handling. If the press is still pending,
 * it turns on demo mode, drops stored locations, shows a progress dialog when the fragment is
 * attached, and starts an asynchronous location fetch with the fragment as receiver.
 */
package com.jallevex.consumer.app;

// Switches the app into demo mode once the long press on the about screen has lasted long enough
public final class DemoModeEnableTask implements Runnable
{
    public final AboutSectionFragment fragment;

    public DemoModeEnableTask(final AboutSectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // The touch listener clears this flag when the press ends early, so a task that still
        // fires after that does nothing.
        if (this.fragment.pendingDemoUnlock) {
            Constant.demoModeEnabled = true;
            // Stored locations are cleared before the new fetch starts, so only the fetched ones
            // remain afterwards.
            Constant.clearStoredLocations();
            if (fragment.getActivity() == null) {
                CustomLog.e("JalleVex AboutFragment", "Can't get current context");
            } else {
                fragment.progressDialog = Constant.getInterdeterminateProgressDialog(fragment.getActivity());
                fragment.progressDialog.setTitle(R.string.about_enabling_demo_mode);
                fragment.progressDialog.show();
            }
            // The fetch runs even when the fragment has no activity; only the progress dialog is
            // skipped.
            Kiosk.getLocations_Retrofit_Async(this.fragment, "https://merchant.example", "5112,532,251,15896,101,10626,3492");
        }
    }
}
