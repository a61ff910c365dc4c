/*
 * Compares the stored config revision with the server's. When the server's is newer, it fetches
 * the config on a new thread.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;

public final class ConfigRevisionChecker {
    static final String host = ServerHosts.bookingLocoHost;

    public static void checkRevision(int serverRevision) {
        int localRevision = ConnectionManager.getRevision();

        // For example, local 5 and server 7 starts a fetch, while local 7 and server 7 only logs.
        if (localRevision >= serverRevision) {
            Logger.debug(LogCategory.LOCO, "Local Rev:%s, Server Rev:%s", localRevision, serverRevision);
        } else {
            new Thread(new ConfigFetchTask()).start();
        }
    }
}
