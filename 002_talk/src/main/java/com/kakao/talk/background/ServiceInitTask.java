/*
 * When run, initialises the owning StorageDirs from the context and only then schedules its
 * cleanup, both through static StorageDirs helpers.
 */
package com.kakao.talk.background;

import android.content.Context;

final class ServiceInitTask implements Runnable {
    private Context context;
    private StorageDirs owner;

    ServiceInitTask(StorageDirs owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        StorageDirs.initFromContext(this.owner, this.context);
        StorageDirs.scheduleCleanup(this.owner);
    }
}
