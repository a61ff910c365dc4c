// Stand-in for the obfuscated commons-lang ConstructorUtils that the app calls as b.a.a.b.b.a_2; hands on to org.apache.commons.lang3.reflect.ConstructorUtils.
package b.a.a.b.b;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.reflect.ConstructorUtils;

public final class a_2 {
    private a_2() {
    }

    /** invokeConstructor: a new instance through the constructor that fits the arguments. */
    public static <T> T a(Class<T> cls, Object... args) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, InstantiationException {
        return ConstructorUtils.invokeConstructor(cls, args);
    }
}
