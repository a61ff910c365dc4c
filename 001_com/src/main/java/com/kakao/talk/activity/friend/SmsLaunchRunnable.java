/*
 * Task used as the option action of RecommendationMenuHelper's confirm dialog. When run, it starts
 * the intent IntentFactory.createSmsIntent builds from the stored number and message.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;

final class SmsLaunchRunnable implements Runnable {
    final Activity activity;
    final String number;
    final String message;

    SmsLaunchRunnable(Activity activity, String number, String message) {
        this.activity = activity;
        this.number = number;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            activity.startActivity(IntentFactory.createSmsIntent(number, message));
        } catch (ActivityNotFoundException exception) {
            Logger.error(exception);
            new NotificationHelper(activity).showMessageResource(R.string.error_message_for_unexpected_error);
        }
    }
}
