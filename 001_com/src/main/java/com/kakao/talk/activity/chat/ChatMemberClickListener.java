/*
 * Opens a member's mini profile when a member row on the room information screen is clicked. It
 * looks the clicked item's id up in the room's member list, picks the intent by that member's
 * friend status, and starts it for a result with request code 0; a runtime failure anywhere on
 * this path is logged and the click does nothing.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileType;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.cache.ChatMember;


final class ChatMemberClickListener implements OnClickListener {
    final ChatRoomFriendItem member;
    final ChatRoomInformationActivity activity;

    ChatMemberClickListener(ChatRoomInformationActivity activity, ChatRoomFriendItem member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public final void onClick(View v) {
        try {
            ChatMember chatMember = activity.chatRoom.getMemberList().getMember(member.getId());
            Intent intent;
            // Members whose relation is NotComplete get a plain friend profile built from the id
            // alone; all others get the chat-member profile with the room's multi-chat flag.
            if (chatMember.getStatus() != FriendRelation.NotComplete) {
                intent = MiniProfileActivity.createChatMemberIntentWithOptions(activity.activity, activity.chatRoom.isMultiChat(), chatMember, false);
            } else {
                intent = MiniProfileActivity.createFriendIntent(activity.activity, member.getId(), null, MiniProfileType.FRIEND, false, false);
            }
            activity.activity.startActivityForResult(intent, 0);
        } catch (RuntimeException e) {
            Logger.d(e);
        }
    }

}
