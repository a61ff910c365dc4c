package com.kakao.talk.api;

import android.os.Handler;

import com.kakao.talk.url.ApiClient;

/**
 * Account settings that the settings screen changes on the server.
 */
public final class SettingApi {
    private SettingApi() {
    }

    /** Whether others may find the user by the talk search; the reply reaches the handler. */
    public static void update(Handler handler, boolean talkSearchEnabled) {
        ApiClient.updateTalkSearchEnabled(handler, talkSearchEnabled);
    }
}
