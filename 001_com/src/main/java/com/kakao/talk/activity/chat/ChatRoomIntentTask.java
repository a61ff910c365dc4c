/*
 * Runnable that processes the intent extras and then starts loading a plus friend chat room. A
 * plus friend URI with a non-blank second URI parameter loads by that parameter; with no URI, a
 * plus chat loads by its first member id, and when that load returns false it loads that friend's
 * home instead.
 */
package com.kakao.talk.activity.chat;

import android.net.Uri;
import org.apache.commons.lang3.StringUtils;
import com.kakao.talk.plusfriend.PlusFriendCache;

final class ChatRoomIntentTask implements Runnable {
    final ChatRoomActivity activity;

    ChatRoomIntentTask(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        this.activity.processIntentExtrasOnce();
        Uri data = this.activity.getIntent().getData();
        if (data != null) {
            // The length check guards uriParams[1]; params of length 1, or a blank second entry,
            // skip loading entirely.
            if (PlusFriendCache.isPlusFriendUri(data) && this.activity.uriParams != null && this.activity.uriParams.length > 1 && StringUtils.isNotBlank(this.activity.uriParams[1])) {
                PlusFriendCache.getInstance().loadChatRoomByUriParam(this.activity.chatStateListener, this.activity.uriParams[1]);
            }
        } else if (this.activity.isPlusChat && this.activity.memberIds != null) {
            long memberId = this.activity.memberIds[0];
            if (!PlusFriendCache.getInstance().loadChatRoomById(this.activity.chatStateListener, memberId)) {
                PlusFriendCache.getInstance().loadHome(new ChatRoomLoadCallback(this), memberId);
            }
        }
    }
}
