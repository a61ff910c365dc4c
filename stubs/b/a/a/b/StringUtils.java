// Stand-in for the obfuscated commons-lang StringUtils that the app calls as b.a.a.b.StringUtils; hands on to org.apache.commons.lang3.StringUtils.
package b.a.a.b;

public final class StringUtils {
    private StringUtils() {
    }

    /** isBlank. */
    public static boolean b(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isBlank(cs);
    }

    /** isNotBlank. */
    public static boolean c(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(cs);
    }
}
