// Stand-in for the obfuscated commons-lang NumberUtils that the app calls as b.a.a.b.a.a_2; hands on to org.apache.commons.lang3.math.NumberUtils.
package b.a.a.b.a;

import org.apache.commons.lang3.math.NumberUtils;

public final class a_2 {
    private a_2() {
    }

    /** toInt: the parsed int, or 0 when the text is null or not a number. */
    public static int a(String str) {
        return NumberUtils.toInt(str);
    }
}
