package com.kakao.skeleton.device;

public final class PreferenceStoreProvider {
    private static PreferenceStore store;

    // store 가 없으면 매번 새 CachedPreferences 를 만든다 (store 에 저장하지 않음)
    public static PreferenceStore getStore(String prefsName) {
        if (store != null) {
            return store;
        }
        // Instances for the same name share the stored file but not their in-memory cache.
        return new CachedPreferences(prefsName);
    }
}
