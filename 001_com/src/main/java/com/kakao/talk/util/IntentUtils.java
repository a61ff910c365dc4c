package com.kakao.talk.util;

/**
 * The name some callers use for IntentFactory's intent builders; it adds nothing of its own.
 */
public final class IntentUtils extends IntentFactory {
    private IntentUtils() {
    }
}
