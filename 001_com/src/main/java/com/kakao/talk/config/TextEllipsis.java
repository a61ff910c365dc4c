package com.kakao.talk.config;

import com.kakao.skeleton.util.StringUtil;

public final class TextEllipsis {
    private TextEllipsis() {
    }

    /**
     * Width 50 and the "..." marker are fixed for every caller.
     */
    public static String ellipsize(final String str) {
        return StringUtil.abbreviate(str, 50, "...");
    }
}
