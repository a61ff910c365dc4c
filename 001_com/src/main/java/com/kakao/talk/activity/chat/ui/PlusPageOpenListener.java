/*
 * Opens the event item's page URL in PlusPageWebActivity when the bubble is clicked, passing the
 * chat room id along.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.activity.friend.PlusPageWebActivity;

final class PlusPageOpenListener implements View.OnClickListener {
    final EventChatItem item;
    final Activity activity;

    PlusPageOpenListener(EventChatItem item, Activity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A null chat room sends chat id 0 instead of throwing.
        long chatRoomId = 0;
        if(this.item.chat != null) {
            chatRoomId = this.item.chat.getChatId();
        }
        this.activity.startActivity(PlusPageWebActivity.createIntentByKey(
                this.activity, this.item.pageUrl, chatRoomId));
    }
}
