/*
 * Wraps one private SharedPreferences file with a single long-lived editor and an in-memory
 * string-valued cache in front of it. Getters check the cache first; on a miss they read the file
 * and cache the result. Each save writes to the editor. Outside a batch it commits at once and
 * updates the cache. Inside a batch started by beginBatch it only drops the cached entry, and
 * nothing reaches the file until endBatch commits and clears the whole cache.
 */
package com.kakao.talk.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.StringValueMap;
import com.kakao.skeleton.log.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PreferenceStore {
    public PreferenceStore(String name) {
        context = GlobalApplication.getInstance();
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor is kept for the object's life, so puts made during a batch accumulate in it
        // until a commit.
        editor = prefs.edit();
    }

    public final void saveFloat(String key, float value) {
        editor.putFloat(key, value);
        // While batching, the uncommitted value is not visible to file reads. Dropping the cache
        // entry makes getters return the last committed value until endBatch.
        if (!batching) {
            editor.commit();
            cache.put(key, value);
        } else {
            cache.remove(key);
        }
        Logger.debugFormatDefault("commit shared : %s => %f", key, value);
    }

    public final void saveInt(String key, int value) {
        editor.putInt(key, value);
        if (!batching) {
            editor.commit();
            cache.put(key, value);
        } else {
            cache.remove(key);
        }
        Logger.debugFormatDefault("commit shared : %s => %d", key, value);
    }

    public final void saveLong(String key, long value) {
        editor.putLong(key, value);
        if (!batching) {
            editor.commit();
            cache.put(key, value);
        } else {
            cache.remove(key);
        }
        Logger.debugFormatDefault("commit shared : %s => %d", key, value);
    }

    public final void saveString(String key, String value) {
        editor.putString(key, value);
        if (!batching) {
            editor.commit();
            cache.put(key, value);
        } else {
            cache.remove(key);
        }
        Logger.debugFormatDefault("commit shared : %s => %s", key, value);
    }

    public final void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        if (!batching) {
            editor.commit();
            cache.put(key, value);
        } else {
            cache.remove(key);
        }
        Logger.debugFormatDefault("commit shared : %s => %b", key, value);
    }

    public final void beginBatch() {
        Logger.info("beginCommit");
        this.batching = true;
    }

    public final void endBatch() {
        // Commits every put since beginBatch in one write. Clearing the cache also drops values
        // memoized only in memory, such as a subclass's derived strings.
        this.editor.commit();
        cache.clear();
        this.batching = false;
        Logger.info("syncCommit");
    }

    protected final SharedPreferences getPrefs() {
        return prefs;
    }

    public final void removeStaleKeys() {
        // Putting a null string removes a key in SharedPreferences, so every key outside
        // getPreservedKeys is deleted; with the default empty set, that means all of them.
        Iterator<String> iterator = prefs.getAll().keySet().iterator();
        Set<String> skippables = getPreservedKeys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!skippables.contains(key)) {
                editor.putString(key, null);
            }
        }
        editor.commit();
        cache.clear();
    }

    /**
     * Subclasses override this to list keys that removeStaleKeys must keep.
     */
    protected Set<String> getPreservedKeys() {
        return new HashSet<String>();
    }

    public final int getInt(String key, int defaultValue) {
        if (cache.containsKey(key)) {
            // Cached values are held as strings and parsed back, so the cached entry for this key
            // must parse as an int.
            return Integer.valueOf(cache.getValueAsString(key));
        }
        int n = prefs.getInt(key, defaultValue);
        cache.put(key, n);
        return n;
    }

    public final Float getFloat(String key, float defaultValue) {
        if (cache.containsKey(key)) {
            return Float.valueOf(cache.getValueAsString(key));
        }
        Float f = prefs.getFloat(key, defaultValue);
        cache.put(key, f);
        return f;
    }

    public final String getString2(String key, String defaultValue) {
        String s = cache.getValueAsString(key);
        // A null cached value counts as a miss, so an absent key is read from the file again.
        if (s != null) {
            return s;
        }
        s = prefs.getString(key, defaultValue);
        cache.put(key, s);
        return s;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        if (cache.containsKey(key)) {
            return Boolean.valueOf(cache.getValueAsString(key));
        }
        boolean b = prefs.getBoolean(key, defaultValue);
        cache.put(key, b);
        return b;
    }

    public final long getLong(String key) {
        if (cache.containsKey(key)) {
            return Long.valueOf(cache.getValueAsString(key));
        }
        // Missing keys read as 0.
        long l = prefs.getLong(key, 0);
        cache.put(key, l);
        return l;
    }

    private boolean batching = false;
    /**
     * Protected so subclasses can also memoize derived values that are not stored in the file.
     */
    protected StringValueMap cache = new StringValueMap();
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    protected Context context;
}
