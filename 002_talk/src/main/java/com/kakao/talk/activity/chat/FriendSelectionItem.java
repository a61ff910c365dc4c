package com.kakao.talk.activity.chat;

import com.kakao.talk.chatlog.ChatMember;
import com.kakao.talk.chatlog.Friend;

/**
 * One person offered in the add-friends picker: a friend, or a room member with its contact
 * entry when it has one, and whether it is checked.
 */
public final class FriendSelectionItem {
    private final Friend friend;
    private final ChatMember member;
    private boolean checked;

    public FriendSelectionItem(Friend friend) {
        this(friend, null);
    }

    public FriendSelectionItem(Friend friend, ChatMember member) {
        this.friend = friend;
        this.member = member;
    }

    /**
     * The friend's id, else the member's user id.
     */
    public final long getUserId() {
        if (friend != null) {
            return friend.getId();
        }
        return member == null ? 0L : member.getUserId();
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }
}
