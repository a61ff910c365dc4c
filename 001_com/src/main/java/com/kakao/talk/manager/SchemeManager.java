package com.kakao.talk.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.application.GlobalApplication;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells which URI schemes this app opens itself (kakaotalk, kakaolink, ... as declared in the
 * manifest), so a link with such a scheme is turned into an in-app intent instead of a plain VIEW.
 * Each scheme is looked up once in the package manager and the answer kept.
 */
public final class SchemeManager {
    private static volatile SchemeManager instance;
    private final Map<String, Boolean> supported = new ConcurrentHashMap<String, Boolean>();

    private SchemeManager() {
    }

    public static SchemeManager getInstance() {
        if (instance == null) {
            synchronized (SchemeManager.class) {
                if (instance == null) {
                    instance = new SchemeManager();
                }
            }
        }
        return instance;
    }

    /** False for a null or empty scheme; case does not matter. */
    public final boolean isSupported(String scheme) {
        if (scheme == null || scheme.length() == 0) {
            return false;
        }
        String key = scheme.toLowerCase(Locale.US);
        Boolean known = supported.get(key);
        if (known == null) {
            Context context = GlobalApplication.getInstance2();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(key + "://"));
            intent.setPackage(context.getPackageName());
            known = Boolean.valueOf(!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty());
            supported.put(key, known);
        }
        return known.booleanValue();
    }
}
