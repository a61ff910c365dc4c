/*
 * Turns raw touch events into onTap and onLongPress callbacks. ACTION_DOWN records the raw
 * position and posts LongPressTask after the system long-press timeout. Moving at least touchSlop
 * on either axis, or a cancel, drops the pending long press and the tap. ACTION_UP before the
 * timeout and within the slop calls onTap. onTouch returns true only after delivering a tap, so
 * every other event is left unconsumed.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

/**
 * 롱클릭이벤트 처리를 위한 TouchListener
 */
public abstract class LongPressTouchListener implements View.OnTouchListener {

    /**
     * Density-scaled distance in pixels below which a finger still counts as stationary.
     */
    private int touchSlop;
    /**
     * Bound to the looper of the thread that constructs the listener, so the long-press runnable
     * runs on that thread.
     */
    private Handler handler = new Handler();

    private boolean tapPending = false;

    private float downX;
    private float downY;
    boolean longPressed = false;

    private final Runnable longPressRunnable = new LongPressTask(this);

    protected LongPressTouchListener(final Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * @see LongPressTask#run()
     */
    public abstract boolean onLongPress();

    public abstract void onTap();

    private void cancelLongPress() {
        handler.removeCallbacks(longPressRunnable);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Logger.log(LogCategory.LOCO, "MotionEvent:%d", event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                longPressed = false;
                tapPending = true;
                longPressed = false;
                // If nothing removes this callback before the timeout, LongPressTask fires and
                // sets longPressed, which makes ACTION_UP skip onTap.
                handler.postDelayed(longPressRunnable, 0 + ViewConfiguration.getLongPressTimeout());
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();

                // Deltas are truncated to int before the comparison. With touchSlop 8, a move of
                // 8.9 px counts as 8 and cancels, while 7.9 px counts as 7 and doesn't.
                int deltaX = (int) (downX - currentX);
                int deltaY = (int) (downY - currentY);

                deltaX = Math.abs(deltaX);
                deltaY = Math.abs(deltaY);

                if (deltaX >= touchSlop || deltaY >= touchSlop) {
                    if (!longPressed) {
                        cancelLongPress();
                    }
                    tapPending = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (!longPressed) {
                    cancelLongPress();
                }
                tapPending = false;
                break;

            case MotionEvent.ACTION_UP:
                if (!longPressed) {
                    cancelLongPress();
                    if (tapPending) {
                        tapPending = false;
                        // This float check is inclusive: with touchSlop 8, a release exactly 8.0
                        // px away passes here, even though a MOVE at that distance would have
                        // cleared tapPending.
                        if (Math.abs(downX - event.getRawX()) <= touchSlop && Math.abs(downY - event.getRawY()) <= touchSlop) {
                            onTap();
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }
}
