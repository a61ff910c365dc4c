/*
 * Handles a tap on a file message's button. When the message already has a cached file it opens
 * the long message at once; otherwise it starts a download, whose handler opens the message when
 * it processes the reply.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.ActivityNavigator;

final class ChatFileClickListener implements OnClickListener {
    final ChatFileItem item;

    ChatFileClickListener(ChatFileItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (item.message.getCachedFile() != null) {
            ActivityNavigator.openLongMessage(v.getContext(), item.message);
        } else {
            ChatFileItem.downloadFile(v.getContext(), item.message);
        }
    }
}
