// Stand-in for the string helper that the app calls as vendor.common.util.text.StringUtils; hands on to org.apache.commons.lang3.StringUtils.
package vendor.common.util.text;

public final class StringUtils {
    private StringUtils() {
    }

    /** isEmpty: null or "". */
    public static boolean isEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isEmpty(cs);
    }
}
