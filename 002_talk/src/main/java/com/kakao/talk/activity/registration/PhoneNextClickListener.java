/*
 * Click callback for the next button: it hides the keyboard and calls the same submitPhoneNumber
 * that the keyboard Done action uses.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

final class PhoneNextClickListener implements View.OnClickListener {
    private PhoneNumberFormActivity activity;

    PhoneNextClickListener(PhoneNumberFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideSoftInput(v);
        PhoneNumberFormActivity.submitPhoneNumber(this.activity);
    }
}
