/*
 * Offers a voice call for the pass code from the pass code form. With no network it does nothing.
 * Once the activity's timeout has expired, it opens VoiceCallFormActivity. Otherwise it shows an
 * already-called notice with the formatted time of the last request.
 */
package com.kakao.talk.activity.registration;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.config.PrefKeys;

final class PassCodeVoiceCallClickListener implements View.OnClickListener {
    private PassCodeFormActivity activity;

    PassCodeVoiceCallClickListener(PassCodeFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppManager.getInstance();
        if (!AppManager.isNetworkAvailable()) {
            return;
        }

        // The request time is used only by the notice at the end of this method.
        long requestedAt = this.activity.user.getLong(PrefKeys.PASSCODE_REQUESTED_AT);

        if (this.activity.isTimeoutExpired()) {
            this.activity.startActivity(new Intent(this.activity.self, VoiceCallFormActivity.class));
            return;
        }

        String message = this.activity.getString(R.string.message_for_already_called);
        message = String.format(message, ChatDateUtils.formatTime(requestedAt));
        NotificationHelper.showOptionalDialog(message, null, false);
    }
}
