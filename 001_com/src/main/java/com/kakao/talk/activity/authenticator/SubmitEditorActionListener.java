/*
 * Editor listener on the verification step that submits the code through requestAuthCode(false).
 */
package com.kakao.talk.activity.authenticator;

import android.view.KeyEvent;
import android.widget.TextView;

final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    final PhoneVerificationFragment owner;

    SubmitEditorActionListener(PhoneVerificationFragment phoneVerificationFragment) {
        this.owner = phoneVerificationFragment;
    }

    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE and 66 is KeyEvent.KEYCODE_ENTER; keyEvent is null for
        // IME actions, hence the null check. Returning true consumes the event.
        if (i != 6 && (keyEvent == null || keyEvent.getKeyCode() != 66)) {
            return false;
        }
        this.owner.requestAuthCode(false);
        return true;
    }
}
