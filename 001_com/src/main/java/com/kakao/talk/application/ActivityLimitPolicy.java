package com.kakao.talk.application;

import com.kakao.talk.config.ServerHosts;

/**
 * Whether GlobalApplication has StrictMode log extra instances of ChatRoomActivity: only in
 * strict-mode builds (ServerHosts.strictMode).
 */
final class ActivityLimitPolicy {
    private ActivityLimitPolicy() {
    }

    static boolean isEnabled() {
        return ServerHosts.strictMode;
    }
}
