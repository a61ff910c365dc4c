/*
 * Deletes the given WifiNetwork's database row when run as a DB task. The caller has already
 * removed the entry from the in-memory map.
 */
package com.kakao.talk.loco;

import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.WifiNetwork;

final class CacheRemoveTask extends HeavyTask {
    final WifiSessionCache owner;
    final WifiNetwork entry;

    CacheRemoveTask(WifiSessionCache owner, WifiNetwork entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final Object call() {
        entry.delete();
        return true;
    }
}
