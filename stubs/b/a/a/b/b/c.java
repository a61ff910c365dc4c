// Stand-in for the obfuscated commons-lang MethodUtils that the app calls as b.a.a.b.b.c; hands on to org.apache.commons.lang3.reflect.MethodUtils.
package b.a.a.b.b;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.reflect.MethodUtils;

public final class c {
    private c() {
    }

    /** invokeMethod: calls the named public no-argument method and returns its result. */
    public static Object a(Object object, String methodName) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        return MethodUtils.invokeMethod(object, methodName);
    }
}
