/*
 * Runs when the long-press delay posted by TouchGestureTracker expires. It marks the press as
 * fired, then calls the tracker's callback if one is set.
 */
package com.nhn.android.maps.internal;

final class LongPressTask implements Runnable {
   final TouchGestureTracker owner;

   LongPressTask(TouchGestureTracker owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      owner.longPressFired = true;
      if (owner.longPressCallback != null) {
         owner.longPressCallback.run();
      }
   }
}
