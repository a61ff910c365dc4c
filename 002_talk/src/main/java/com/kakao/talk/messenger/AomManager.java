package com.kakao.talk.messenger;

import com.kakao.talk.appmanager.PushManager;
import com.kakao.talk.loco.ConnectionManager;

/**
 * The AOM push state as the system info report sends it: PushManager's summary, the time of the
 * last AOM payload, and how long the app stays in the background before it leaves delivery to AOM.
 */
public final class AomManager {
    private static final AomManager instance = new AomManager();

    private AomManager() {
    }

    public static AomManager getInstance() {
        return instance;
    }

    public final String getAomInfo() {
        return PushManager.getInstance().toString();
    }

    public final long getAomTimestamp() {
        return PushManager.getInstance().getLastReceivedAt();
    }

    public final long getAomTimeout() {
        return ConnectionManager.getConnectionInfo().getBackgroundTimeToAom();
    }
}
