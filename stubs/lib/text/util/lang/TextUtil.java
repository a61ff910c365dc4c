// Stand-in for the text helper that the app calls as lib.text.util.lang.TextUtil; hands on to org.apache.commons.lang3.StringUtils.
package lib.text.util.lang;

import org.apache.commons.lang3.StringUtils;

public final class TextUtil {
    private TextUtil() {
    }

    /** isEmpty: null or "". */
    public static boolean isEmpty(CharSequence cs) {
        return StringUtils.isEmpty(cs);
    }
}
