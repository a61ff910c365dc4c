/*
 * Touch listener for a CallInformLayout that returns true for every event, which tells Android the
 * touch is consumed, so the view's own onTouchEvent is not called.
 */
package com.kakao.talk.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class CallInformTouchListener implements OnTouchListener {
    final CallInformLayout innerLayout;

    CallInformTouchListener(CallInformLayout innerLayout) {
        this.innerLayout = innerLayout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
