package com.kakao.talk.activity.friend;

import com.kakao.skeleton.device.PreferenceStore;
import com.kakao.skeleton.device.PreferenceStoreProvider;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the app's preference store needs the application object, which tests cannot
 * create, so AppSettings is given an in-memory store through PreferenceStoreProvider instead.
 */
public final class TestPrefs {
    private TestPrefs() {
    }

    public static void install() {
        final Map<String, Object> values = new HashMap<>();
        PreferenceStore store = (PreferenceStore) Proxy.newProxyInstance(PreferenceStore.class.getClassLoader(),
                new Class<?>[] { PreferenceStore.class }, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("put")) {
                        values.put((String) args[0], args[1]);
                    } else if (name.equals("remove")) {
                        values.remove(args[0]);
                    } else if (name.equals("getAll")) {
                        return values;
                    } else if (name.startsWith("get") && args != null && args.length == 2) {
                        Object value = values.get(args[0]);
                        return value != null ? value : args[1];
                    }
                    return null;
                });
        ReflectionHelpers.setStaticField(PreferenceStoreProvider.class, "store", store);
    }
}
