/*
 * Click handler on the About screen that shows a message through the activity and then tries to
 * open this app's page in the app market.
 */
package com.kakao.talk.activity.setting;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

final class ContactClickListener implements OnClickListener {
    final AboutActivity activity;

    ContactClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showMessage(3);
        // If no activity can handle the market intent, the exception is only logged and the click
        // ends quietly instead of crashing.
        try {
            this.activity.startActivity(IntentFactory.createMarketIntentForApp());
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
