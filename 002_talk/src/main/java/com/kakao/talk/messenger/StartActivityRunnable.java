package com.kakao.talk.messenger;

import android.content.Context;

import com.kakao.talk.background.LaunchIntents;

final class StartActivityRunnable implements Runnable {
    private Context context;
    private MigrationManager owner;

    StartActivityRunnable(MigrationManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        // Starts the launch intent from the context captured at construction, on whichever thread
        // runs this.
        this.context.startActivity(LaunchIntents.create());
    }
}
