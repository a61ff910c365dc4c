/*
 * Shortens text to at most 50 characters, ending in "..." when cut; null stays null.
 */
package com.kakao.talk.config;

import org.apache.commons.lang3.StringUtils;

public final class TextEllipsis {
    private TextEllipsis() {
    }

    public static String ellipsize(final String text) {
        return StringUtils.abbreviate(text, "...", 50);
    }
}
