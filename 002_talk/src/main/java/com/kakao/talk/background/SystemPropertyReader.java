/*
 * Lazily created singleton that reads Android system properties through reflection and caches each
 * answer in a map; a cached null still counts as a miss. The SystemProperties class is looked up
 * once in the constructor; if it is missing, get returns null for any key not already cached.
 */
package com.kakao.talk.background;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ContactStore;

import java.util.HashMap;
import java.util.Map;

public final class SystemPropertyReader {
    private static volatile SystemPropertyReader instance;
    private Map cache;
    private Class systemPropertiesClass;

    private SystemPropertyReader() {
        this.cache = new HashMap();
        try {
            this.systemPropertiesClass = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            Logger.errorStack(e);
        }
    }

    public static SystemPropertyReader getInstance() {
        if (instance == null) {
            // The lock is ContactStore.class, shared with any other code that synchronizes on that
            // class; the volatile field makes the double check publish a fully built instance.
            synchronized (ContactStore.class) {
                if (instance == null) {
                    instance = new SystemPropertyReader();
                }
            }
        }
        return instance;
    }

    public final String get(String key) {
        String result = (String) this.cache.get(key);
        if (result != null || this.systemPropertiesClass == null) {
            return result;
        }
        try {
            // A null receiver is passed because get(String) is invoked as a static method; on any
            // exception result is still null, so null is returned.
            result = (String) this.systemPropertiesClass.getMethod("get", new Class[]{String.class}).invoke(null, new Object[]{key});
            this.cache.put(key, result);
            return result;
        } catch (Exception ex) {
            Logger.errorStack(ex);
            return result;
        }
    }
}
