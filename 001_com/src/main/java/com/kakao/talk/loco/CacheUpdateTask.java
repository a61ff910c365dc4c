/*
 * Saves the given WifiNetwork row to the database when run as a DB task. The caller has already
 * updated the in-memory map.
 */
package com.kakao.talk.loco;

import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.WifiNetwork;

final class CacheUpdateTask extends HeavyTask {
    final WifiSessionCache owner;
    final WifiNetwork entry;

    CacheUpdateTask(WifiSessionCache owner, WifiNetwork entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final Object call() {
        entry.save();
        return true;
    }
}
