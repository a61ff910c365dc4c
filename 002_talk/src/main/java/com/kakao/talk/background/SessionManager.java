package com.kakao.talk.background;

import com.kakao.talk.device.AppPreferences;

/**
 * Whether this device has a session with the server: an auth token was issued and stored.
 * Requests that act for the user are not started without one.
 */
public final class SessionManager {
    private static final SessionManager instance = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public static boolean isAvailable() {
        return !StringUtils.isBlank(AppPreferences.getInstance().getAuthToken());
    }
}
