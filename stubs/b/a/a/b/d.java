// Stand-in for the obfuscated commons-lang EnumUtils that the app calls as b.a.a.b.d; hands on to org.apache.commons.lang3.EnumUtils.
package b.a.a.b;

import org.apache.commons.lang3.EnumUtils;

public final class d {
    private d() {
    }

    /** getEnum: the constant of that name, or null for null or an unknown name. */
    public static <E extends Enum<E>> E a(Class<E> enumClass, String enumName) {
        return EnumUtils.getEnum(enumClass, enumName);
    }
}
