/*
 * Keyboard submit for the user info form: a matching editor action, or a non-null key event with
 * the matching key code, submits the form and consumes the event; other events pass through.
 */
package com.kakao.talk.activity.registration;

import android.view.KeyEvent;
import android.widget.TextView;

final class UserInfoEditorActionListener implements TextView.OnEditorActionListener {
    private UserInfoFormActivity activity;

    UserInfoEditorActionListener(UserInfoFormActivity activity) {
        this.activity = activity;
    }
    
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            UserInfoFormActivity.submitUserInfo(this.activity);
            return true;
        }

        return false;
    }
}
