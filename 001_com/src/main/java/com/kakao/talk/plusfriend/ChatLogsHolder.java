package com.kakao.talk.plusfriend;

import com.kakao.talk.db.model.cache.ChatMembers;

/**
 * Holds the member conditions built by ChatMembersBuilder.
 */
final class ChatLogsHolder {
    private final ChatMembers logConditions;

    ChatLogsHolder(final ChatMembers logConditions) {
        this(logConditions, (byte) 0);
    }

    /**
     * The byte argument is ignored.
     */
    private ChatLogsHolder(final ChatMembers logConditions, final byte dummy) {
        this.logConditions = logConditions;
    }

    public final ChatMembers getLogConditions() {
        return logConditions;
    }
}
