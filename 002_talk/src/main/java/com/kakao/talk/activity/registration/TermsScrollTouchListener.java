package com.kakao.talk.activity.registration;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the terms ScrollView from taking over gestures while a finger is down on the view this
 * listener is attached to.
 */
final class TermsScrollTouchListener implements View.OnTouchListener {
    private TermsActivity activity;
    TermsScrollTouchListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP gives interception back; DOWN, MOVE and CANCEL all keep it blocked.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Let the ScrollView intercept touch events again.
            this.activity.termsScrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            // Disallow ScrollView to intercept touch events.
            this.activity.termsScrollView.requestDisallowInterceptTouchEvent(true);
        }

        // The touched view handles the event itself.
        return false;
    }
}
