/*
 * Cancel button of the voice call form: resets the stored registration step to NothingDone, starts
 * the authenticator again with request code 0 and finishes the form, so registration restarts from
 * the beginning.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.appmanager.RegistrationStep;

final class CancelClickListener implements OnClickListener {
    final VoiceCallFormActivity activity;

    CancelClickListener(VoiceCallFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.database.setConnectionState(RegistrationStep.NothingDone);
        ActivityNavigator.startAuthenticator(this.activity.activity, 0);
        activity.finish();
    }
}
