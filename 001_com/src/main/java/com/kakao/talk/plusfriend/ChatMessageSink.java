/*
 * Lets a parsed intent handler post its content through a chat-room media handler.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;

public interface ChatMessageSink {
    void show(ChatRoomMediaHandler chatRoomMediaHandler);
}
