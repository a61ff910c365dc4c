// Stand-in for the text helper that the app calls as lib.common.text.util.TextUtil; hands on to org.apache.commons.lang3.StringUtils.
package lib.common.text.util;

import org.apache.commons.lang3.StringUtils;

public final class TextUtil {
    private TextUtil() {
    }

    /** isBlank: null, "" or whitespace only. */
    public static boolean isBlank(CharSequence cs) {
        return StringUtils.isBlank(cs);
    }
}
