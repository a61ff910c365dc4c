// Stand-in for the obfuscated commons-lang BooleanUtils that the app calls as b.a.a.b.b_2; hands on to org.apache.commons.lang3.BooleanUtils.
package b.a.a.b;

import org.apache.commons.lang3.BooleanUtils;

public final class b_2 {
    private b_2() {
    }

    /** toStringTrueFalse: "true" or "false". */
    public static String a(boolean bool) {
        return BooleanUtils.toStringTrueFalse(bool);
    }
}
