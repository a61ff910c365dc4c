/*
 * Editor-action handler that saves the UUID on the Done action or an Enter key event.
 */
package com.kakao.talk.activity.setting;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditUserUUIDEditorActionListener implements TextView.OnEditorActionListener {
    final EditUserUUIDActivity activity;

    EditUserUUIDEditorActionListener(final EditUserUUIDActivity activity) {
        this.activity = activity;
    }

    /**
     * Action 6 is IME_ACTION_DONE and key code 66 is KEYCODE_ENTER. For any other action, a null
     * event or another key returns false and leaves the event unconsumed.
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
        EditUserUUIDActivity.saveUuid(this.activity);
        return true;
    }
}
