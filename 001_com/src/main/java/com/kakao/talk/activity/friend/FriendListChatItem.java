/*
 * Adapts a ChatRoom to FriendListItem for the friends list. The id is the chat id, and the room
 * name serves as both display name and sort key, so PhoneticNameComparator orders rooms by their
 * raw name. The sub-filter name is always empty. Every other getter except getChatRoom reads
 * chatRoom, so it must be non-null.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.db.model.cache.ChatRoom;

public final class FriendListChatItem implements FriendListItem {
    protected ChatRoom chatRoom;

    public FriendListChatItem(final ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    public final ChatRoom getChatRoom() {
        return chatRoom;
    }

    public final String getProfileImageURL() {
        return this.chatRoom.getImageUrl();
    }

    public final long getId() {
        return this.chatRoom.getChatId();
    }

    public final String getName() {
        return this.chatRoom.getName();
    }

    public final String getPhoneticNameForSorting() {
        return this.chatRoom.getName();
    }

    public final String getSubFilterName() {
        return "";
    }

    public final String toString() {
        return "FriendListChatItem [chatRoom=" + this.chatRoom + ", getId()=" + this.getId() + ", getName()=" + this.getName()
                + ", getSubFilterName()=" + this.getSubFilterName() + ", getPhoneticNameForSorting()="
                + this.getPhoneticNameForSorting() + ", getProfileImageURL()=" + this.chatRoom.getImageUrl() + "]";
    }
}
