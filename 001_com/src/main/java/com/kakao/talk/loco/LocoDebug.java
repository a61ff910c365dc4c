package com.kakao.talk.loco;

import com.kakao.talk.config.ServerHosts;

/**
 * Whether LOCO traffic details are logged: only in non-release builds.
 */
public final class LocoDebug {
    private static final LocoDebug instance = new LocoDebug();

    private LocoDebug() {
    }

    public static LocoDebug getInstance() {
        return instance;
    }

    public final boolean isEnabled() {
        return ServerHosts.nonReleaseBuild;
    }
}
