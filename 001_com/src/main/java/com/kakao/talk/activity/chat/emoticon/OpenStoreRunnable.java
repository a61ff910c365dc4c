package com.kakao.talk.activity.chat.emoticon;

import android.content.Intent;

import com.kakao.talk.emoticon.download.EmoticonManager;
import com.kakao.talk.util.IntentFactory;

final class OpenStoreRunnable implements Runnable {
    final EmoticonResourceAdapter adapter;

    OpenStoreRunnable(EmoticonResourceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // The shop item map is cleared before the store opens. The result returns to the activity
        // with request code 1000.
        EmoticonManager.getInstance().clear();
        Intent intent = IntentFactory.createItemStoreIntent(this.adapter.activity);
        this.adapter.activity.startActivityForResult(intent, 1000);
    }
}
