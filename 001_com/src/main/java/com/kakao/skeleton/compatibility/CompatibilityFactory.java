package com.kakao.skeleton.compatibility;

import android.os.Build;

/**
 * SDK 버전에 맞는 BaseCompatibility 를 고른다
 */
public final class CompatibilityFactory {

    static BaseCompatibility instance = null;

    public CompatibilityFactory() {

    }

    /**
     * Chosen once when the class loads: 16+ gets level 16, 14–15 gets level 14, 11–13 gets level 11,
     * and anything else gets level 4.
     */
    static
     {
        if (Build.VERSION.SDK_INT >= 16) {
            instance = new APILevel16Compatibility();

        } else if (Build.VERSION.SDK_INT >= 14) {
            instance = new APILevel14Compatibility();

        } else if (Build.VERSION.SDK_INT >= 11) {
            instance = new APILevel11Compatibility();

        } else {
            instance = new APILevel4Compatibility();

        }

    }


}
