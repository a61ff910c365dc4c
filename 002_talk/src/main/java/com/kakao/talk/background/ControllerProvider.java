package com.kakao.talk.background;

import com.kakao.talk.util.TrieNode;

/**
 * Gives callers a TrieNode per get() call; nothing here promises the same instance each time.
 */
public interface ControllerProvider {
    TrieNode get();
}
