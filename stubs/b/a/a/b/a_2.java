// Stand-in for the obfuscated commons-lang ArrayUtils that the app calls as b.a.a.b.a_2; hands on to org.apache.commons.lang3.ArrayUtils.
package b.a.a.b;

import org.apache.commons.lang3.ArrayUtils;

public final class a_2 {
    private a_2() {
    }

    /** EMPTY_STRING_ARRAY. */
    public static final String[] c = ArrayUtils.EMPTY_STRING_ARRAY;
}
