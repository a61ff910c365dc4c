/*
 * Sends every touch on the view to the widget's gesture detector, and reports the event as handled
 * exactly when the detector does.
 */
package com.kakao.talk.widget;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
    private final ExpandableListWidget widget;

    GestureTouchListener(ExpandableListWidget widget) {
        this.widget = widget;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return widget.mGestureDetector.onTouchEvent(event);
    }
}
