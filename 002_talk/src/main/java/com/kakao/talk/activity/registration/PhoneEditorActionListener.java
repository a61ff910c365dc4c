/*
 * Submits the phone number form from the soft keyboard.
 */
package com.kakao.talk.activity.registration;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    private PhoneNumberFormActivity activity;

    PhoneEditorActionListener(PhoneNumberFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // The IME Done action or an Enter key event submits. keyEvent is checked for null because
        // editor actions can arrive without one. Other actions return false and keep their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || ((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            PhoneNumberFormActivity.submitPhoneNumber(this.activity);
            return true;
        } else {
            return false;
        }
    }
}
