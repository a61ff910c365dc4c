/*
 * Editor-action handler that saves the profile name when the keyboard sends Done or an Enter key
 * event.
 */
package com.kakao.talk.activity.setting;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditProfileNameEditorActionListener implements TextView.OnEditorActionListener {
    final EditProfileNameActivity activity;

    EditProfileNameEditorActionListener(final EditProfileNameActivity activity) {
        this.activity = activity;
    }

    /**
     * Action 6 is EditorInfo.IME_ACTION_DONE and key code 66 is KeyEvent.KEYCODE_ENTER. Any other
     * action with a null event or another key returns false, leaving the event unconsumed.
     */
    @Override public boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        if (n != 6) {
            if (keyEvent == null) {
                return false;
            }
            if (keyEvent.getKeyCode() != 66) {
                return false;
            }
        }
        EditProfileNameActivity.saveName(this.activity);
        return true;
    }
}
