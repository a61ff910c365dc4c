/*
 * Starts the market intent for the com.kakao.story package. openKakaoStoryProfile runs it when the
 * user confirms the install prompt.
 */
package com.kakao.talk.activity;

import android.app.Activity;

import com.kakao.talk.util.IntentFactory;

final class StartKakaoStoryTask implements Runnable {
    final Activity activity;

    StartKakaoStoryTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(IntentFactory.createMarketIntent(activity, "com.kakao.story"));
    }
}
