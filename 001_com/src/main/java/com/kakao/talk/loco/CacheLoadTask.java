/*
 * Loads every stored WifiNetwork into the owning cache's map, keyed by SSID, on the DB task
 * thread. A later row with the same SSID replaces an earlier one.
 */
package com.kakao.talk.loco;

import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.WifiNetwork;

final class CacheLoadTask extends HeavyTask {
    final WifiSessionCache cache;

    CacheLoadTask(WifiSessionCache owner) {
        this.cache = owner;
    }

    @Override
    public final Object call() {
        for (WifiNetwork entry : WifiNetwork.getAll()) {
            cache.cache.put(entry.getSsid(), entry);
        }
        return true;
    }
}
