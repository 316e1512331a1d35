package com.jallevex.consumer.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an expanding ring sweep around a center icon, with a status text above the center. The
 * sweep animates only between startSweep and stopSweep.
 */
public class RadarView extends View {
    public static final String TAG = "RadarView";

    /** Total time for the sweep to complete, in milliseconds. */
    private static final long SWEEP_PERIOD = 1024;

    /** How long to wait between sweeps, in milliseconds. */
    private static final long INTER_SWEEP_DELAY = 1000;

    /** Paint for drawing a ring on the radar. */
    public final Paint innerRingPaint, middleRingPaint, outerRingPaint;

    /** Paint used for drawing the text.*/
    public final Paint textPaint = new Paint();

    /** Bitmap icon drawn in the center of the radar. */
    public final Bitmap centerIcon;

    public final Rect textBounds = new Rect();

    /** Time at which the current sweep started, in uptimeMillis, or 0 if we're not sweeping. */
    public long sweepStartTime;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set up the text paint.
        textPaint.setColor(Color.GREEN);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(10);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Dark background paint.
        Paint background = new Paint();
        background.setColor(0xFF191919);
        background.setStyle(Paint.Style.FILL);

        final float radarLineWidth = 20f;

        outerRingPaint = new Paint();
        outerRingPaint.setColor(Color.GRAY);
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(radarLineWidth);

        middleRingPaint = new Paint();
        middleRingPaint.setColor(Color.GRAY);
        middleRingPaint.setAntiAlias(true);
        middleRingPaint.setStyle(Paint.Style.STROKE);
        middleRingPaint.setStrokeWidth(radarLineWidth - 2);

        innerRingPaint = new Paint();
        innerRingPaint.setColor(Color.LTGRAY);
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(radarLineWidth);

        // Load the Q logo.
        centerIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.q_icon)).getBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;
        final long currentTime = SystemClock.uptimeMillis();
        // Zero means stopped. uptimeMillis values are positive while sweeping.
        if (sweepStartTime > 0) {
            long elapsedTime = currentTime - sweepStartTime;

            if (elapsedTime < SWEEP_PERIOD) {
                // Shifting right by 9 divides by 512, so the radius grows to about twice centerX -
                // 2 by the end of the period. Example: centerX 200 and 256 ms elapsed give 198 *
                // 256 / 512 = 99.
                final int radarRadius = (int)((centerX - 2) * elapsedTime >> 9);

                canvas.drawCircle(centerX, centerY, (float)(radarRadius), outerRingPaint);
                // Each ring is 2 pixels smaller than the one before it.
                canvas.drawCircle(centerX, centerY, (float)(radarRadius - 2), middleRingPaint);
                canvas.drawCircle(centerX, centerY, (float)(radarRadius - 4), innerRingPaint);
            }
            else {
                // Setting the start in the future makes elapsed time negative for the next 1000
                // ms, which gives the pause between sweeps.
                sweepStartTime = currentTime + INTER_SWEEP_DELAY;
            }

            // Each frame schedules the next one, so the animation runs only while sweepStartTime
            // is nonzero.
            postInvalidate(); // Ensure continuous redrawing while we're sweeping.
        }

        // Draw the center icon.
        final float centerIconX = centerX - centerIcon.getWidth() / 2;
        final float centerIconY = centerY - centerIcon.getHeight() / 2;
        canvas.drawBitmap(centerIcon, centerIconX, centerIconY, textPaint);

        // Let's make sure that the user knows the phone is trying to get the location.
        final String locationFindingText = getResources().getString(R.string.location_finding);
        final float density = getResources().getDisplayMetrics().density;
        // The text size is scaled by density on every draw, overriding the size set in the
        // constructor. Example: density 2 gives 50 pixels.
        textPaint.setTextSize(25 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.getTextBounds(locationFindingText, 0, locationFindingText.length(), textBounds);
        // The text baseline sits one and a half text heights above the center.
        canvas.drawText(locationFindingText, centerX, (float) (centerY - (textBounds.height() * 1.5)),
                textPaint);
    }

    /**
     * Starts the radar sweeping. Should be called when this view becomes visible.
     */
    public void startSweep() {
        CustomLog.i(TAG, "Starting radar sweep");
        sweepStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Stops the radar sweeping. Should be called when this view goes out of visibility.
     */
    public void stopSweep() {
        CustomLog.i(TAG, "Stopping radar sweep");
        sweepStartTime = 0;
    }
}
