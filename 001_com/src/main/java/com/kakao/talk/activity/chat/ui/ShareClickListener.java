/*
 * When the update title is tapped, opens the app's market page with an intent from IntentFactory.
 * If no activity can handle that intent, the ActivityNotFoundException is only logged.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

final class ShareClickListener implements View.OnClickListener {
    final Activity activity;
    final OtherUserUndefinedItem owner;

    ShareClickListener(OtherUserUndefinedItem owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            activity.startActivity(IntentFactory.createMarketIntentForApp());
        } catch (ActivityNotFoundException e) {
            Logger.warn(e);
        }
    }
}
