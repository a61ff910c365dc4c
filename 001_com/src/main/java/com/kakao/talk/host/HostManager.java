package com.kakao.talk.host;

import com.kakao.talk.appmanager.AppSettings;

import org.apache.commons.lang3.StringUtils;

/**
 * Hands out the hosts the app has learned from its servers.
 */
public final class HostManager {
    private static final HostManager instance = new HostManager();

    public static HostManager getInstance() {
        return instance;
    }

    /**
     * The voice server that the last BUYCS answer named ("cshost", "csport"), or null while none
     * is known.
     */
    public HostInfo getVoxHost() {
        String host = AppSettings.getInstance().getVoiceServerHost();
        int port = AppSettings.getInstance().getVoiceServerPort();
        if (StringUtils.isBlank(host) || port <= 0) {
            return null;
        }
        return new HostInfo(host, port);
    }
}
