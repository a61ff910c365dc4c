/*
 * Runs after a tap on an installed app once the room has synced: it opens the app's run URL as a
 * view intent for this room, then marks the fragment to skip clicks until it resumes.
 */
package com.kakao.talk.activity.chat.plus;

import android.net.Uri;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.CacheMissException;
import com.kakao.talk.util.IntentFactory;

final class ChatPlusLinkRunnable implements Runnable {
    final ChatRoom info;
    final ChatPlusClickListener clickListener;

    ChatPlusLinkRunnable(ChatPlusClickListener chatPlusClickListener, ChatRoom chatRoom) {
        this.clickListener = chatPlusClickListener;
        this.info = chatRoom;
    }

    @Override
    public final void run() {
        try {
            this.clickListener.adapter.context.startActivity(IntentFactory.createViewUriIntent(this.info, Uri.parse(this.clickListener.chatItem.getRunUrl())));
            this.clickListener.adapter.fragment.skipNextResume();
        } catch (CacheMissException e) {
            Logger.e(e);
        }
    }
}
