/*
 * Ends the splash screen when run, by logging and telling the fragment's event receiver that the
 * splash has finished.
 */
package com.jallevex.consumer.app;

public final class SplashScreenFinishRunnable implements Runnable {
    public final SplashScreenFragment fragment;

    public SplashScreenFinishRunnable(SplashScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CustomLog.i("JalleVex SplashScreenFragment", "Splash screen runnable returned");

        // Splash screen is done
        fragment.eventReceiver.onFinishedSplashScreen();
    }
}
