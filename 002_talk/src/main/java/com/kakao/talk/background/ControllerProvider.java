package com.kakao.talk.background;

/**
 * Gives callers a Controller per get() call; nothing here promises the same instance each time.
 */
public interface ControllerProvider {
    Controller get();
}
