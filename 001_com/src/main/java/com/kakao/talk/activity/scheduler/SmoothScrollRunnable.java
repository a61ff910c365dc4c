/*
 * Animates the container's header scroll from fromY to toY over duration milliseconds. It re-posts
 * itself every 10 ms until it reaches toY or stop is called.
 */
package com.kakao.talk.activity.scheduler;

import android.view.animation.Interpolator;

final class SmoothScrollRunnable
implements Runnable {
    final PullToRefreshBase refreshView;
    private final Interpolator interpolator;
    private final int toY;
    private final int fromY;
    private final long duration;
    private boolean continueRunning;
    private long startTime;
    private int currentY;

    public SmoothScrollRunnable(PullToRefreshBase pullToRefreshBase, int fromY, int toY, long duration) {
        this.refreshView = pullToRefreshBase;
        this.continueRunning = true;
        this.startTime = -1;
        this.currentY = -1;
        this.fromY = fromY;
        this.toY = toY;
        this.interpolator = pullToRefreshBase.scrollInterpolator;
        this.duration = duration;
    }

    public final void stop() {
        this.continueRunning = false;
        this.refreshView.removeCallbacks(this);
    }

    @Override
    public final void run() {
        // The first run only records the start time and moves nothing, and currentY stays -1 until
        // the next frame.
        if (this.startTime == -1) {
            this.startTime = System.currentTimeMillis();
        } else {
            long normalizedTime;
            long elapsedTime = System.currentTimeMillis() - this.startTime;
            // Elapsed time is scaled to 0–1000 and clamped. Example: with fromY 0, toY -120,
            // duration 200 and 100 ms elapsed, the scaled time is 500; a linear interpolator then
            // gives deltaY round(120 × 0.5) = 60 and currentY -60.
            elapsedTime = normalizedTime = Math.max(Math.min(elapsedTime * 1000 / this.duration, 1000), 0);
            int deltaY = Math.round((float)(this.fromY - this.toY) * this.interpolator.getInterpolation((float)normalizedTime / 1000.0f));
            this.currentY = this.fromY - deltaY;
            this.refreshView.setHeaderScroll(this.currentY);
        }
        if (!this.continueRunning) return;
        // Stops once the interpolated position equals toY.
        if (this.toY == this.currentY) return;
        this.refreshView.postDelayed((Runnable)this, 10);
    }
}
