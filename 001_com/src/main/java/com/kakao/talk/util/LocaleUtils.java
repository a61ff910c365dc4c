/*
 * Reads the default locale's language code in lowercase and tells whether it is Chinese or
 * Japanese.
 */
package com.kakao.talk.util;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    /**
     * Returns false only for the codes zh and ja; every other code, Korean's ko included, gives
     * true.
     */
    public static boolean isNonCjkLanguage() {
        String[] cjkLanguageStrs = { "zh", "ja" };
        for (String japanese : cjkLanguageStrs) {
            if (japanese.equals(getLanguageCode())) {
                return false;
            }
        }
        return true;
    }
}
