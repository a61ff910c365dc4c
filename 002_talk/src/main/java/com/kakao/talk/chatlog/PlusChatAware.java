package com.kakao.talk.chatlog;

public interface PlusChatAware {
    /**
     * @return true if plus chat or false
     */
    boolean isPlusChat();

}
