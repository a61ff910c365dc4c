/*
 * Wraps one ChatMembers value fixed at construction. The package-private constructor hands it to
 * the private one, and getMembers returns that same reference on every call.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.db.model.cache.ChatMembers;

/**
 * Holds the members built by ChatMembersBuilder.
 */
final class ChatMembersHolder {
    private final ChatMembers members;

    ChatMembersHolder(final ChatMembers members) {
        this(members, (byte) 0);
    }

    private ChatMembersHolder(final ChatMembers members, final byte dummy) {
        this.members = members;
    }

    public final ChatMembers getMembers() {
        return members;
    }
}
