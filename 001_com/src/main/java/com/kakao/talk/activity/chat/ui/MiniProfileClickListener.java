/*
 * On click, asks the item for a profile intent and starts it, but only when
 * ChatItemView.isVoxEnabled accepts the activity. A null intent does nothing, and a JSONException
 * from building the intent is logged instead of being thrown.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.skeleton.log.Logger;

import org.json.JSONException;

final class MiniProfileClickListener implements View.OnClickListener {
    final Activity activity;

    final ChatItemView item;

    MiniProfileClickListener(ChatItemView item, Activity activity) {
        super();
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (ChatItemView.isVoxEnabled(this.activity)) {
                Intent intent = this.item.getProfileIntent(activity);
                if (intent == null) {
                    return;
                }

                this.activity.startActivity(intent);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }
}
