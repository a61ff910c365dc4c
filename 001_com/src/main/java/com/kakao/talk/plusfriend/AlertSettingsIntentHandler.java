/*
 * Opens the alert settings screen. The intent comes from IntentFactory and is tagged with the
 * alert-settings type extra set to 1000. The handler never invalidates itself, so it always stays
 * valid.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.config.Constants;
import com.kakao.talk.util.IntentFactory;

public final class AlertSettingsIntentHandler extends IntentHandler {
    public AlertSettingsIntentHandler(final Intent intent) {
        super(intent);
    }

    @Override
    public final Intent createIntent(final Context context) {
        Intent intent = IntentFactory.createAlertSettingsIntent(context);
        intent.putExtra(Constants.EXTRA_ALERT_SETTINGS_TYPE, 1000);
        return intent;
    }
}
