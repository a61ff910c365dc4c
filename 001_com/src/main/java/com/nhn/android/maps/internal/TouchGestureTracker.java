package com.nhn.android.maps.internal;

import android.os.Handler;
import android.view.MotionEvent;

/**
 * 
 * 터치 시 사용자의 행동(동작)으로부터 단일 터치 또는 길게 누르는 동작을 감지한다.
 *
 */
public final class TouchGestureTracker {
   // Millisecond interval after a long tap and a tap is converted into a
   // double tap gesture.
   private static final int DOUBLE_TAP_TIMEOUT = 600;
   // Millisecond interval after a tap is converted into a long tap gesture.
   private static final int LONG_TAP_TIMEOUT = 1500;
   // Millisecond interval after a tap is converted into a single tap gesture.
   private static final int TAP_TIMEOUT = 300;

   // Movement distance after the first down of a single tap gesture starts
   // of having move gesture.
   private static final int MOVE_SLOP = 5;
   
   private final Handler handler;
   private final Runnable longPressTask;
   private float lastX;
   private float lastY;
   private float downX;
   private float downY;
   private float prevDownX;
   private float prevDownY;
   private long downTime;
   private long prevDownTime;
   private boolean longPressArmed;
   boolean longPressFired;
   Runnable longPressCallback;

   // flags
   private boolean moved;
   private boolean singleTap;
   private boolean doubleTap;
   private float deltaX;
   private float deltaY;

   public TouchGestureTracker(Handler handler) {
      this.handler = handler;
      longPressTask = new LongPressTask(this);
   }

   /**
    * Every event first clears the moved and tap flags, so isMoved and isSingleTap describe only
    * the latest event.
    */
   public final void onTouchEvent(MotionEvent event) {
      int action = event.getAction();

      // curX holds the event's Y and curY its X; the fields named X below are fed from curY.
      float curX = event.getY();
      float curY = event.getX();

      moved = false;
      singleTap = false;
      doubleTap = false;

      switch (action) {
         case MotionEvent.ACTION_DOWN: {
            lastX = curY;
            lastY = curX;
            
            prevDownX = downX;
            prevDownY = downY;
            downX = curY;
            downY = curX;
            
            prevDownTime = downTime;
            downTime = event.getDownTime();

            longPressArmed = true;
            longPressFired = false;

            handler.removeCallbacks(longPressTask);
            // MotionEvent times and postAtTime share the uptimeMillis clock, so the long press
            // fires 1500 ms after the down unless movement or UP cancels it.
            handler.postAtTime(longPressTask, downTime + LONG_TAP_TIMEOUT);
            break;
         }

         case MotionEvent.ACTION_MOVE: {
            if (longPressFired) break;

            deltaX = lastX - curY;
            deltaY = lastY - curX;
            lastX = curY;
            lastY = curX;

            // Manhattan distance from the down point, truncated to int: 3 px on each axis gives 6,
            // above MOVE_SLOP, which cancels the long press. Any MOVE sets moved, even inside the
            // slop.
            int distance = (int)(Math.abs(curY - downX) + Math.abs(curX - downY));
            if (distance > MOVE_SLOP) {
               longPressArmed = false;
               handler.removeCallbacks(longPressTask);
            }
            moved = true;
            break;
         }

         case MotionEvent.ACTION_UP:
            // An UP after a fired long press only clears the flag; no tap is reported.
            if (longPressFired) {
               longPressFired = false;
               break;
            }
            if (longPressArmed) {
               long duration = event.getEventTime();
               
               // Measured from the previous down to this up. A previous down at 1000 and an up at
               // 1400 give 400, under 600, so double tap takes precedence over single tap.
               if (duration - prevDownTime < DOUBLE_TAP_TIMEOUT) {
                  doubleTap = true;
               }
               else if (duration - downTime < TAP_TIMEOUT) {
                  singleTap = true;
               }
               
            }
            handler.removeCallbacks(longPressTask);
            break;

         default:
            break;
      }
   }

   public final boolean isMoved() {
      return moved;
   }

   public final boolean isSingleTap() {
      return singleTap;
   }
}
