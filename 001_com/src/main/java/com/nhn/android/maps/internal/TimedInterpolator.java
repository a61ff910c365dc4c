/*
 * Maps elapsed time to a value between two endpoints. start stamps the current animation time,
 * setRange sets the endpoints, and interpolate passes the clamped fraction of duration through the
 * interpolator. The running flag is separate from the timing: stop only clears that flag, and
 * hasElapsed ignores it.
 */
package com.nhn.android.maps.internal;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class TimedInterpolator extends Object {
   private Interpolator interpolator;
   private long startTime;
   /**
    * The 250 ms default is overwritten by the constructor.
    */
   private long duration = 1000 >> 2;
   private float startValue;
   private float endValue;
   private boolean running;

   public TimedInterpolator(Interpolator interpolator, long duration) {
      this.interpolator = interpolator;
      // A null interpolator falls back to linear.
      if (this.interpolator == null) {
         this.interpolator = new LinearInterpolator();
      }
      this.duration = duration;
   }

   public final void start() {
      startTime = AnimationUtils.currentAnimationTimeMillis();
      running = true;
   }

   public final void setRange(float start, float end) {
      startValue = start;
      endValue = end;
   }

   public final boolean hasElapsed(long now) {
      // The comparison is strict, so the exact end instant does not yet count as elapsed.
      return now > startTime + duration;
   }

   public final float interpolate(long now) {
      // Example: with duration 250, 125 ms after start, range 0 to 10 and a linear interpolator,
      // the fraction is 0.5 and the result is 5. Times before start clamp to 0, and times after
      // the end clamp to 1.
      float normalizedTime = (float)(now - startTime) / duration;
      float clampedTime = normalizedTime > 1 ? 1 : (normalizedTime < 0 ? 0: normalizedTime);
      float totalDelta = (float)(interpolator.getInterpolation(clampedTime) * (endValue - startValue));
      return startValue + totalDelta;
   }

   public final boolean isIdle() {
      return !running;
   }

   public final void stop() {
      running = false;
   }
   
   public final float getEndValue() {
      return endValue;
   }
}
