package com.kakao.talk.activity.chat.ui;

/**
 * Chat 에서 쓰이는 Member와 PF에 대해 공통으로 쓰이는 정보들입니다.
 */
public interface ChatProfile {
    /**
     * Implemented by ChatMemberProfile and FriendProfile. isFriend tells them apart.
     */
    String getNoticeText();

    void setNotice(boolean noticeMeta);

    String getProfileImageUrl();

    boolean isNotice();

    boolean isHidden();

    boolean isFriend();

    void unsetNotice();

    String getDisplayName();

    String getFormattedTime();
}
