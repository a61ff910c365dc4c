/*
 * Opens the mini profile for the current notice when the holder's icon is tapped. It builds the
 * intent through the holder's controller, not the controller passed in, and starts nothing when
 * the builder returns null.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.chat.ui.ChatProfileIntents;

final class ChatRoomItemClickListener implements OnClickListener {
    final NoticeLayoutController controller;
    final ChatRoomItemViewHolder holder;

    ChatRoomItemClickListener(ChatRoomItemViewHolder holder, NoticeLayoutController controller) {
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        Intent i = ChatProfileIntents.createMiniProfileIntent(holder.controller.noticeInfo, holder.controller.activity);
        if (i != null) {
            holder.controller.activity.startActivity(i);
        }
    }
}
