/*
 * Submit button of the nickname step. It hides the keyboard and then does nothing if there is no
 * network. A blank nickname shows an inline error. Otherwise, once the submit lock is taken, it
 * saves the nickname, shows progress and subscribes to account events.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.R;
import org.apache.commons.lang3.StringUtils;

final class SubmitClickListener implements OnClickListener {
    final NameInputFragment owner;

    SubmitClickListener(NameInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.authenticatorActivity.hideSoftInput(v);
        if (ApplicationHelper.getInstance().checkNetwork()) {
            String pushToken = owner.inputWidget.getEditText().getText().toString();
            if (StringUtils.isBlank(pushToken)) {
                // The error view is looked up once and then cached on the fragment, where
                // SubmitEditorListener also uses it.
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
    }
}
