/*
 * Opens ChatLogWebViewActivity for a link item. It passes the owner's linkUrl, and the message
 * JSON captured at construction only when the owner's hasChatLog is set. Both owner fields are
 * read at click time, so they reflect the latest prepare.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ChatLogClickListener implements View.OnClickListener {
    final Activity activity;
    final String chatLog;
    final BaseLinkItem owner;

    ChatLogClickListener(BaseLinkItem owner, Activity activity, String chatLog) {
        this.owner = owner;
        this.activity = activity;
        this.chatLog = chatLog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ChatLogWebViewActivity.class);
        intent.putExtra("EXTRA_URL", owner.linkUrl);
        if (owner.hasChatLog) {
            intent.putExtra("EXTRA_CHATLOG", chatLog);
        }
        activity.startActivity(intent);
    }
}
