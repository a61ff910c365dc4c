/*
 * Lets the keyboard submit the pass code form: a matching editor action or key code calls
 * submitPassCode and consumes the event, and anything else falls back to default handling.
 */
package com.kakao.talk.activity.registration;

import android.view.KeyEvent;
import android.widget.TextView;

final class PassCodeEditorActionListener implements TextView.OnEditorActionListener {
    private PassCodeFormActivity activity;

    PassCodeEditorActionListener(PassCodeFormActivity activity) {
        this.activity = activity;
    }
    
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        
        // keyEvent can be null for plain editor actions, so it is checked before its key code is
        // read.
        if (actionId == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
            PassCodeFormActivity.submitPassCode(this.activity);
            return true;
        }

        return false;
    }
}
