package com.kakao.talk.messenger;

import android.content.Context;

import com.kakao.talk.util.IntentFactory;

final class StartActivityRunnable implements Runnable {
    private Context context;
    private MigrationManager owner;

    StartActivityRunnable(MigrationManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        // Opens the app's store page from the context captured at construction, on whichever thread
        // runs this.
        this.context.startActivity(IntentFactory.createMarketIntentForApp());
    }
}
