/*
 * Saves a chat's member list from the reply as friends, then syncs messages and hands the
 * broadcast of the saved members over as the callback. It also records the members as the chat's
 * friend groups.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import java.util.List;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class MemberSyncTask extends MainApiHandler {
    final long chatId;
    final MessageSyncManager owner;

    MemberSyncTask(MessageSyncManager messageSyncManager, Handler handler, long chatId) {
        super(handler);
        this.owner = messageSyncManager;
        this.chatId = chatId;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ReadableArray memberList = ((ReadableObject) parser).getArray(Constants.membersKey);
        ChatLogManager chatLogManager = new ChatLogManager(this.chatId);
        // The ChatMember list returned here is used both for the broadcast and for the friend
        // groups.
        List<ChatMember> memberIds = chatLogManager.syncFriends(memberList);
        chatLogManager.syncMessages(new MemberBroadcastRunnable(this, memberIds));
        FriendManager.getInstance().setFriendGroups(this.chatId, memberIds);
        return true;
    }
}
