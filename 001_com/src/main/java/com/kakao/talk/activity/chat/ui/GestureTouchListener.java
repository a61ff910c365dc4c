/*
 * Feeds each touch on a chat row to that row's GestureDetector, and reports the event as consumed
 * when the detector handled it. ChatGestureListener receives its taps by this path.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 터치 리스너
 */
final class GestureTouchListener implements OnTouchListener {
    final ChatLogAdapter adapter;
    final GestureDetector gestureDetector;

    GestureTouchListener(ChatLogAdapter adapter, GestureDetector gestureDetector) {
        this.adapter = adapter;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
