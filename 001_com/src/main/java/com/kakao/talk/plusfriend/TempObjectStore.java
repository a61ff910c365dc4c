/*
 * Process-wide store that hands out a random UUID key for an object, so the object can be passed
 * around by key. takeObject moves an object out of the pending map into a per-class map.
 * clearClass drops one class's map, and run empties both maps. Every access holds the instance
 * lock.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.application.BaseGlobalApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TempObjectStore implements Action {
    /**
     * Volatile, so the double-checked lookup in getInstance never sees a half-built store.
     */
    private static volatile TempObjectStore instance = null;
    private Map<String, Object> objects = null;
    private Map<Class<?>, Map<String, Object>> objectsByClass = null;

    private TempObjectStore() {
        objects = new HashMap<String, Object>();
        objectsByClass = new HashMap<Class<?>, Map<String, Object>>();

        // Registers the store with the application as a disposable Action; run is what empties it.
        BaseGlobalApplication.getInstance().addDisposable(this);
    }

    public static TempObjectStore getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (TempObjectStore.class) {
            if (instance != null) {
                return instance;
            }
            instance = new TempObjectStore();
            return instance;
        }
    }

    /**
     * Each key can be taken only once; a second call finds nothing in objects and returns null.
     * The cast to E is unchecked, so a wrong type fails where the caller assigns the result.
     */
    public final <E> E takeObject(Class<?> klass, String key) {
        synchronized (this) {
            Object remove = objects.remove(key);
            if (remove == null) {
                return null;
            }
            Map<String, Object> map = objectsByClass.get(klass);
            if (map == null) {
                map = new HashMap<String, Object>();
                objectsByClass.put(klass, map);
            }
            map.put(key, remove);
            return (E)remove;
        }
    }

    public final String putObject(Object object) {
        String key;
        synchronized (this) {
            // A null object gets a null key and is not stored.
            if (object == null) {
                key = null;
            }
            else {
                key = UUID.randomUUID().toString();
                objects.put(key, object);
            }
        }

        return key;
    }

    @Override
    public final void run() {
        synchronized (this) {
            objects.clear();
            objectsByClass.clear();
        }
    }

    public final void clearClass(Class<?> klass) {
        synchronized (this) {
            objectsByClass.remove(klass);
        }
    }
}
