/*
 * Keyboard version of SubmitClickListener: the Done action or an Enter key runs the same nickname
 * checks and submission, but does not hide the keyboard first.
 */
package com.kakao.talk.activity.authenticator;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.R;
import org.apache.commons.lang3.StringUtils;

final class SubmitEditorListener implements OnEditorActionListener {
    final NameInputFragment owner;

    SubmitEditorListener(NameInputFragment owner) {
        this.owner = owner;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // event is null for plain IME actions, so it is checked before its key code is read; a
        // hardware Enter can arrive with any actionId.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (ApplicationHelper.getInstance().checkNetwork()) {
                String pushToken = owner.inputWidget.getEditText().getText().toString();
                // isBlank also rejects text that is only whitespace, so "   " shows the
                // blank-nickname error just as "" does.
                if (StringUtils.isBlank(pushToken)) {
                    if (owner.errorView == null) {
                        owner.errorView = (TextView) owner.getView().findViewById(R.id.error);
                    }
                    owner.errorView.setText(R.string.alert_for_enter_blank_nickname);
                    owner.errorView.setVisibility(View.VISIBLE);
                } else if (owner.acquireSubmitLock()) {
                    owner.settings.setNickname(pushToken);
                    owner.dialogHelper.showProgress(R.string.title_for_acquiring_account, false);
                    owner.subscribeAccountEvents();
                }
            }
            // Returning true consumes the action even when the network is down or the name is
            // blank, so the default editor action does not also run.
            return true;
        }
        return false;
    }
}
