// Stand-in for the obfuscated commons-lang StringUtils that the app calls as b.a.a.b.h; hands on to org.apache.commons.lang3.StringUtils.
package b.a.a.b;

import org.apache.commons.lang3.StringUtils;

public final class h {
    private h() {
    }

    /** isEmpty: null or "". */
    public static boolean a(CharSequence cs) {
        return StringUtils.isEmpty(cs);
    }

    /** equals, null-safe. */
    public static boolean a(CharSequence a, CharSequence b) {
        return StringUtils.equals(a, b);
    }

    /** isBlank: null, "" or whitespace only. */
    public static boolean b(CharSequence cs) {
        return StringUtils.isBlank(cs);
    }

    /** defaultString: str, or defaultStr when str is null. */
    public static String b(String str, String defaultStr) {
        return StringUtils.defaultString(str, defaultStr);
    }

    /** contains, null-safe. */
    public static boolean b(CharSequence seq, CharSequence searchSeq) {
        return StringUtils.contains(seq, searchSeq);
    }

    /** isNotBlank. */
    public static boolean c(CharSequence cs) {
        return StringUtils.isNotBlank(cs);
    }

    /** defaultIfBlank: str, or defaultStr when str is blank. */
    public static <T extends CharSequence> T c(T str, T defaultStr) {
        return StringUtils.defaultIfBlank(str, defaultStr);
    }

    /** startsWith, null-safe and case-sensitive. */
    public static boolean d(String str, String prefix) {
        return StringUtils.startsWith(str, prefix);
    }
}
