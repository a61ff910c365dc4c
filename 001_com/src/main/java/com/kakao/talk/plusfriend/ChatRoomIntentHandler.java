/*
 * Reopens a chat room. The room id comes from the chatRoomId extra, or 0 when that extra is
 * absent, and is passed to the chat-room intent along with the original intent.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.util.IntentFactory;

public final class ChatRoomIntentHandler extends IntentHandler {
    public ChatRoomIntentHandler(final Intent i) {
        super(i);
        setRoomId(i.getLongExtra(ChatRoomActivity.extraChatRoomId, 0));
    }

    @Override
    public final Intent createIntent(final Context context) {
        return IntentFactory.createChatRoomIntent(context, getRoomId(), null, super.getIntent());
    }
}
