/*
 * Click callback that hides the keyboard for the clicked view, then calls
 * PassCodeFormActivity.submitPassCode for this screen.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

final class PassCodeResendClickListener implements View.OnClickListener {
    private PassCodeFormActivity activity;

    PassCodeResendClickListener(PassCodeFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideSoftInput(v);
        PassCodeFormActivity.submitPassCode(this.activity);
    }
}
