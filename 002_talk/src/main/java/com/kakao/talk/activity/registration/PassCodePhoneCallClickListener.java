/*
 * Asks again for a pass code by SMS from the pass code form. With no network it does nothing.
 * While the activity says a new request is not yet allowed, it shows a notice with the time of the
 * last request. Otherwise it hides the keyboard and opens the phone number confirm dialog, and
 * SmsRequestHandler handles the result.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.config.PrefKeys;

final class PassCodePhoneCallClickListener implements View.OnClickListener {
    final PassCodeFormActivity activity;

    PassCodePhoneCallClickListener(PassCodeFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppManager.getInstance();
        if (!AppManager.isNetworkAvailable()) {
            return;
        }

        // Read before the check because the notice below formats this time of the last request.
        long requestedAt = this.activity.user.getLong(PrefKeys.PASSCODE_REQUESTED_AT);

        if (!PassCodeFormActivity.canRequestAgain(this.activity)) {
            String message = this.activity.getString(2131296583);
            message = String.format(message, ChatDateUtils.formatTime(requestedAt));
            NotificationHelper.showOptionalDialog(message, null, false);
            return;
        }

        this.activity.hideSoftInput(view);
        PhoneNumberFormActivity.showConfirmDialog(new SmsRequestHandler(this),
                this.activity.self,
                this.activity.user.getPhoneNumber(),
                this.activity.user.getString(PrefKeys.COUNTRY_ISO, null),
                false,
                null,
                null
        );
    }
}
