/*
 * Second stage of a DelayedServiceStartTask: starts MessengerService with the stored context, then
 * notifies the owning StorageDirs it is ready, and last runs the callback if one was given.
 */
package com.kakao.talk.background;

import android.content.Intent;

import com.kakao.talk.service.MessengerService;

final class ServiceStartTask implements Runnable {
    private DelayedServiceStartTask owner;

    ServiceStartTask(DelayedServiceStartTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.context.startService(new Intent(this.owner.context, MessengerService.class));
        StorageDirs.notifyReady(this.owner.owner);
        if (this.owner.callback != null) {
            this.owner.callback.run();
        }
    }
}
