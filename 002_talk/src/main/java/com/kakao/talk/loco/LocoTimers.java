package com.kakao.talk.loco;

import com.kakao.talk.util.FileUtils;

/**
 * Times the phases of one connection for connection.log: from the start of a connect to the
 * completed login. A disconnect drops a phase that is still running.
 */
final class LocoTimers {
    private static volatile long connectingSince = 0L;

    private LocoTimers() {
    }

    static void onConnecting() {
        connectingSince = System.currentTimeMillis();
    }

    static void onLoginComplete() {
        final long since = connectingSince;
        connectingSince = 0L;
        if (since != 0L) {
            FileUtils.writeLog("connection.log", "[Login] [took:" + (System.currentTimeMillis() - since) + "ms]");
        }
    }

    static void onDisconnected() {
        connectingSince = 0L;
    }
}
