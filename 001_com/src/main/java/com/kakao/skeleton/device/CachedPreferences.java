/*
 * Keeps an in-memory map in front of one SharedPreferences file so repeated reads skip the
 * platform store. Reads check the map first and fall back to the preferences, filling the map only
 * when no batch is open. Writes go through one shared Editor: outside a batch each put commits at
 * once and updates the map, while inside a batch it only queues the edit and drops the cached
 * entry until endBatch commits everything.
 */
package com.kakao.skeleton.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.TypedHashMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CachedPreferences implements PreferenceStore {
    private SharedPreferences prefs;
    /**
     * One Editor is reused for all writes, so any commit flushes every edit queued on it so far,
     * not just the latest one.
     */
    private Editor editor;
    private boolean batching = false;
    protected Context context;
    protected TypedHashMap<String, Object> cache;

    /**
     * SharedPreferences 에 cache layer 구현
     *
     * SharedPreferences의 get 요청에 대한 성능 개선하게 위해
     * 처음 get 요청을 하는 경우를 제외하고는, memory 상에 있는 cache 값을 읽어오도록 구현.
     * batch 중에 put 이 호출되거나 remove가 호출되면, cached 값을 클리어해서, 다음 get으로부터의 cache를 다시 로드한다.
     */
    public CachedPreferences(String prefName) {
        this.cache = new TypedHashMap<String, Object>();
        this.context = BaseGlobalApplication.getInstance();
        this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    @Override
    public final void beginBatch() {
        Logger.log("beginCommit");
        // From here puts only queue on the editor; calls do not nest, so one endBatch ends any
        // number of beginBatch calls.
        batching = true;
    }

    @Override
    public final void endBatch() {
        // Commits all queued edits in one synchronous write; only after the flag drops do gets
        // fill the cache again.
        editor.commit();
        batching = false;
        Logger.log("syncCommit");
    }

    @Override
    public final void clearAll() {
        Iterator<String> i = prefs.getAll().keySet().iterator();
        Set<String> excepts = new HashSet<String>();
        while (i.hasNext()) {
            String key = (String) i.next();
            if (excepts.contains(key) == true) {
                continue;
            }
            // A null string on the Android editor removes the key, so every stored key, whatever
            // its type, is deleted.
            editor.putString(key, null);
        }
        editor.commit();
        // Cleared after the commit so later gets reload from the now empty preferences.
        cache.clear();
    }

    @Override
    public final void clearCache() {
        cache.clear();
    }

    @Override
    public final TypedHashMap<String, Object> getCache() {
        // Returns the live map, so callers that change it change what later gets return.
        return cache;
    }

    @Override
    public final Map<String, ?> getAll() {
        // Reads the preferences directly; edits still queued in a batch are not part of the
        // result.
        return prefs.getAll();
    }

    @Override
    public final void remove(String key) {
        editor.remove(key);
        // Commits right away even inside a batch, which also writes any edits the batch has queued
        // so far.
        editor.commit();
        cache.remove(key);
        Logger.logFormat("remove shared : key %s", key);
    }

    @Override
    public final void put(String key, float val) {
        editor.putFloat(key, val);

        // Example: outside a batch put("a", 1.5f) commits and caches 1.5; inside a batch the edit
        // waits for endBatch and the cached entry is removed so a later get goes back to the
        // preferences.
        if (batching == false) {
            editor.commit();
            cache.put(key, val);
        } else {
            cache.remove(key);
        }

        Logger.logFormat("commit shared : %s => %f", key, val);
    }

    @Override
    public final void put(String key, int val) {
        editor.putInt(key, val);

        if (batching == false) {
            editor.commit();
            cache.put(key, val);
        } else {
            cache.remove(key);
        }

        Logger.logFormat("commit shared : %s => %d", key, val);
    }

    @Override
    public final void put(String key, long val) {
        editor.putLong(key, val);

        if (batching == false) {
            editor.commit();
            cache.put(key, val);
        } else {
            cache.remove(key);
        }

        Logger.logFormat("commit shared : %s => %d", key, val);
    }

    @Override
    public final void put(String key, String val) {
        editor.putString(key, val);
        if (batching == false) {
            editor.commit();
            cache.put(key, val);
        } else {
            cache.remove(key);
        }

        Logger.logFormat("commit shared : %s => %s", key, val);
    }

    @Override
    public final void put(String key, boolean val) {
        editor.putBoolean(key, val);

        if (batching == false) {
            editor.commit();
            cache.put(key, val);
        } else {
            cache.remove(key);
        }

        Logger.logFormat("commit shared : %s => %b", key, val);
    }

    @Override
    public final int getInt(String key, int defaultVal) {
        // Example: with the key absent, getInt(key, 5) reads 5 and caches it outside a batch, so a
        // later getInt(key, 9) returns 5 until the cache is cleared.
        Integer val = cache.getInteger(key);
        if (val == null) {
            val = prefs.getInt(key, defaultVal);
            // During a batch results are not cached, since the preferences still hold the values
            // from before the batch.
            if (batching == false) {
                cache.put(key, val);
            }
        }
        return val.intValue();
    }

    @Override
    public final long getLong(String key, long defaultVal) {
        Long val = cache.getLong(key);
        if (val == null) {
            val = prefs.getLong(key, defaultVal);
            if (batching == false) {
                cache.put(key, val);
            }
        }
        return val.longValue();
    }

    @Override
    public final Float getFloat(String key, float defaultVal) {
        Float val = cache.getFloat(key);
        if (val == null) {
            val = prefs.getFloat(key, defaultVal);
            if (batching == false) {
                cache.put(key, val);
            }
        }
        return val;
    }

    @Override
    public final String getString(String key, String defaultVal) {
        String val = cache.getString(key);
        // When the stored value and the default are both null, null is cached and read as a miss
        // again next time.
        if (val == null) {
            val = prefs.getString(key, defaultVal);
            if (batching == false) {
                cache.put(key, val);
            }
        }
        return val;
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultVal) {
        Boolean val = cache.getBoolean(key);
        if (val == null) {
            val = prefs.getBoolean(key, defaultVal);
            if (batching == false) {
                cache.put(key, val);
            }
        }
        return val.booleanValue();
    }
}
