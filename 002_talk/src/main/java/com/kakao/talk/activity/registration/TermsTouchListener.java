package com.kakao.talk.activity.registration;

import android.view.MotionEvent;
import android.view.View;

/**
 * While touched, this view blocks the terms ScrollView from intercepting, so the view receives its
 * own scroll gestures.
 */
final class TermsTouchListener implements View.OnTouchListener {
    private TermsActivity activity;
    TermsTouchListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every action except ACTION_UP, including CANCEL, leaves interception blocked.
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
