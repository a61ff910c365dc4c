package com.kakao.skeleton.device;

import com.kakao.skeleton.util.TypedHashMap;

import java.util.Map;

/**
 *
 * 어플의 구성/설정등 각종 설정에 대해서 SharedPreferences를 이용해서 처리를한다.
 *
 * Preferences 모듈에 간접 접근하기 위한 인터페이스 provides for {@link com.kakao.skeleton.device.CachedPreferences}
 *
 * @see com.kakao.skeleton.device.CachedPreferences
 *
 */
public abstract interface PreferenceStore {

    /**
     *  한번에 Preferences값을 여러개 업데이트 하기 위함
     */
    public void beginBatch();

    /**
     * @see #beginBatch
     */
    public void endBatch();

    /**
     * 극악의 경우. 모든 Preferences를 reset하고 싶을때
     */
    public void clearAll();

    /**
     * Drops only the in-memory copies. Stored values stay, and the next get reloads them.
     */
    public void clearCache();

    /**
     * CachedPreferences returns its live map, so changes to it affect later gets.
     */
    public TypedHashMap<String, Object> getCache();

    /**
     * 저장된 모든 Preferences를 리턴받는다.
     */
    public Map<String, ?> getAll();

    /**
     * CachedPreferences commits a removal at once, even during a batch.
     */
    public void remove(String key);

    public void put(String key, float value);

    public void put(String key, int value);

    public void put(String key, long value);

    public void put(String key, String value);

    public void put(String key, boolean value);

    public int getInt(String key, int defaultValue);

    public long getLong(String key, long defaultValue);

    public Float getFloat(String key, float defaultValue);

    public String getString(String key, String defaultValue);

    public boolean getBoolean(String key, boolean defaultValue);
}
