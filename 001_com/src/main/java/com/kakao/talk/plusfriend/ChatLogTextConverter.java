/*
 * Turns each chat member handed over by a joiner into that member's profile URL, so a member list
 * joins as URLs.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.util.ElementStringifier;

final class ChatLogTextConverter implements ElementStringifier {
    @Override
    public final String stringify(Object object) {
        ChatMember chatMember = (ChatMember)object;
        return chatMember.getProfileUrl();
    }
}
