/*
 * When run, posts a ServiceStartTask to the application handler to run one second later; that task
 * reads this object's package-visible context, owning StorageDirs and optional callback.
 */
package com.kakao.talk.background;

import android.content.Context;

import com.kakao.talk.application.GlobalApplication;

final class DelayedServiceStartTask implements Runnable {
    final Runnable callback;
    final Context context;
    final StorageDirs owner;

    DelayedServiceStartTask(StorageDirs owner, Context context, Runnable callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        GlobalApplication.getInstance().getHandler().postDelayed(new ServiceStartTask(this), 1000L);
    }
}
