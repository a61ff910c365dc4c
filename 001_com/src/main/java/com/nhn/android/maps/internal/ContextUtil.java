package com.nhn.android.maps.internal;

import android.content.Context;

/**
 * The application context of the map code, kept from the first start or load.
 */
final class ContextUtil {
    static Context context;

    private ContextUtil() {
    }

    static void init(Context context) {
        if (ContextUtil.context == null && context != null) {
            ContextUtil.context = context.getApplicationContext();
        }
    }
}
