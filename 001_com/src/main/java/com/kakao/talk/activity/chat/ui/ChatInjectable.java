/*
 * A single callback through which implementers are handed a DisplayMode.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.activity.chat.DisplayMode;

/**
 * 표시모드 전환 인터페이스
 */
public interface ChatInjectable {
    void inject(DisplayMode mode);
}
