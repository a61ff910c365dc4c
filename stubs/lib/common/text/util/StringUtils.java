// Stand-in for the text helper that the app calls as lib.common.text.util.StringUtils; hands on to org.apache.commons.lang3.StringUtils.
package lib.common.text.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** isBlank: null, "" or whitespace only. */
    public static boolean isBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isBlank(cs);
    }
}
