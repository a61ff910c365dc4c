package com.kakao.skeleton.compatibility;

import android.os.Build;

/**
 * SDK 버전에 맞는 PlatformCompat 를 고른다
 */
public final class CompatibilityFactory {

    static PlatformCompat instance = null;

    public CompatibilityFactory() {

    }

    /**
     * Chosen once when the class loads: 16+ gets JellyBeanCompat, 14–15 gets IceCreamCompat, 11–13
     * gets HoneycombCompat, and anything else gets LegacyCompat.
     */
    static
     {
        if (Build.VERSION.SDK_INT >= 16) {
            instance = new JellyBeanCompat();

        } else if (Build.VERSION.SDK_INT >= 14) {
            instance = new IceCreamCompat();

        } else if (Build.VERSION.SDK_INT >= 11) {
            instance = new HoneycombCompat();

        } else {
            instance = new LegacyCompat();

        }

    }


}
