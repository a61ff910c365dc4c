/*
 * Presents one chat room Notice as a ChatProfile. The Notice's putDefaults value is compared with
 * the current account id. A match uses the user's own nickname, Friend record and ME mini-profile;
 * otherwise the sender is looked up in the room's member list. Notice flags are read straight from
 * the Notice, and setNotice and unsetNotice change it and then persist it through ChatLogManager.
 * Equality and hash use the chat room and the Notice id.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileType;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.Notice;
import com.kakao.talk.plusfriend.ChatLogManager;
import com.kakao.talk.util.DateTimeUtils;

import org.json.JSONException;

public final class ChatMemberProfile implements ChatProfile {

    private final ChatRoom chatRoom;
    private final Notice member;
    private final AppSettings myAccount;

    public ChatMemberProfile(final ChatRoom chatRoom, final Notice member) {
        this.chatRoom = chatRoom;
        this.member = member;
        // The AppSettings singleton is captured at construction. Its account id and nickname are
        // read on every call, not copied.
        myAccount = AppSettings.getInstance();
    }

    /**
     * A fresh ChatLogManager for this room's chat id saves the Notice and then syncs, so the
     * Notice must already hold the change when this runs.
     */
    private void saveMemberState() {
        ChatLogManager chatLogManager = new ChatLogManager(chatRoom.getChatId());
        chatLogManager.saveNotice(member);
        chatLogManager.syncAll();
    }

    /**
     * MiniProfile을 제작하기 위해 필요한 Intent입니다.
     *
     * @param context 현재 컨텍스트
     * @return MiniProfile 화면을 여는 intent
     */
    public Intent createProfileIntent(final Context context) throws JSONException {
        // 자신의 메시지는 내 프로필을 표시하도록
        if (member.putDefaults() == myAccount.getAccountId()) {
            return MiniProfileActivity.createFriendIntentForMode(context, Friend.loadMyself(), MiniProfileType.ME);
        } else {
            // Other senders are resolved through the room's member list, and the room's multi-chat
            // status is passed along.
            return MiniProfileActivity.createChatMemberIntent(context, chatRoom.isMultiChat(), chatRoom.getMemberList().getMember(member.putDefaults()));
        }
    }

    @Override
    public String getNoticeText() {
        return member.getContent();
    }

    @Override
    public void setNotice(final boolean noticeMeta) {
        member.setIconMode(noticeMeta);
        saveMemberState();
    }

    @Override
    public String getProfileImageUrl() {
        // 자신의 메시지는 내 프로필을 표시하도록
        String url;
        if (member.putDefaults() == myAccount.getAccountId()) {
            url = myAccount.getLoginId();
        } else {
            url = chatRoom.getMemberList().getMember(member.putDefaults()).getProfileImageUrl();
        }
        // A null URL becomes the empty string, so callers never receive null.
        return (url != null) ? url : "";
    }

    @Override
    public boolean isNotice() {
        return member.isNeverShowAgain();
    }

    @Override
    public boolean isHidden() {
        return member.isIconMode();
    }

    @Override
    public boolean isFriend() {
        // 멤버의 경우 프렌드 상세로 가지 않으므로 무조건 false
        return false;
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof ChatMemberProfile) {
            ChatMemberProfile otherProfile = (ChatMemberProfile) o;
            // Equality needs both an equal ChatRoom and the same Notice id. hashCode combines
            // exactly these two parts, which keeps the equals and hashCode contract.
            return chatRoom.equals(otherProfile.chatRoom) && (member.getId() == otherProfile.member.getId());
        }
        return false;
    }

    @Override
    public void unsetNotice() {
        member.markNeverShowAgain();
        saveMemberState();
    }

    @Override
    public String getDisplayName() {
        // 자신의 메시지는 내 정보를 표시하도록
        String displayName;
        if (member.putDefaults() == myAccount.getAccountId()) {
            displayName = myAccount.getNickname();
        } else {
            // This local named member shadows the Notice field, so the Notice is reached as
            // this.member.
            ChatMember member = this.chatRoom.getMemberList().getMember(this.member.putDefaults());
            displayName = member.getDisplayName();
        }
        return displayName;
    }

    @Override
    public String getFormattedTime() {
        return DateTimeUtils.formatShortDateTime(member.getCreatedAt());
    }

    @Override
    public int hashCode() {
        // Example: a room hash of 100 and Notice id 5 give 105, since Long's hash of 5 is 5. Large
        // sums wrap as int overflow.
        return this.chatRoom.hashCode() + Long.valueOf(this.member.getId()).hashCode();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // This calls getDisplayName and getProfileImageUrl, so it repeats their member-list
        // lookups.
        result.append("[ChatID: " + chatRoom.getChatId() + "], ");
        result.append("[Display Name: " + this.getDisplayName() + "], ");
        result.append("[ProfileImageURL: " + this.getProfileImageUrl() + "], ");
        result.append("[ChatNoticeMeta: " + member + "], ");
        return result.toString();
    }
}
