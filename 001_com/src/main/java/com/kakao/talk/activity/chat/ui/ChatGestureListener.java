/*
 * Turns gestures on one chat row into the adapter's tap callbacks. A confirmed single tap goes to
 * the single-tap listener. A double tap goes to the top or bottom listener, depending on which
 * half of the screen it hit. The row view given at construction is the view passed to every
 * callback.
 */
package com.kakao.talk.activity.chat.ui;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.kakao.skeleton.log.Logger;

/**
 * 제스처 리스너
 */
final class ChatGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ChatLogAdapter adapter;
    View view;

    public ChatGestureListener(ChatLogAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true on down lets the detector go on to report taps for this touch.
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        Logger.debug("Single Tap Tapped at: (%s, %s)", e.getRawX(), e.getRawY());

        // The single tap counts as handled only when a listener is set.
        if (adapter.singleTapListener != null) {
            adapter.singleTapListener.onClick(view);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Logger.debug("Double Tap Tapped at: (%s, %s, %s, %s)", e.getRawX(), e.getRawY(), displayMetrics.widthPixels,
                displayMetrics.heightPixels);

        // Compares raw Y with half the display height, using integer math. On a 1920-pixel display
        // the split is 960, so a tap at Y 500 goes to the top listener and a tap at Y 960 or lower
        // on screen goes to the bottom one. The double tap is consumed even when no listener is
        // set.
        if (displayMetrics.heightPixels / 2 > e.getRawY()) {
            if (adapter.topDoubleTapListener != null) {
                adapter.topDoubleTapListener.onClick(view);
            }
        } else {
            if (adapter.bottomDoubleTapListener != null) {
                adapter.bottomDoubleTapListener.onClick(view);
            }
        }
        return true;
    }
}
