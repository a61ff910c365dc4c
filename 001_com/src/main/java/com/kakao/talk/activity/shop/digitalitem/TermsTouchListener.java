package com.kakao.talk.activity.shop.digitalitem;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the terms text scroll the text itself: the surrounding scroll view does not take
 * them over.
 */
final class TermsTouchListener implements View.OnTouchListener {
    final ItemStoreTermsActivity activity;

    TermsTouchListener(ItemStoreTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (activity.termsScrollView != null) {
            activity.termsScrollView.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
