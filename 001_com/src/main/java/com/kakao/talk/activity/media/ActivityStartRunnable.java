/*
 * Runnable that starts the VideoViewActivity's intent from that activity; when no installed
 * activity can handle the intent, the ActivityNotFoundException is logged and a resource message
 * is shown instead of the exception escaping.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;

final class ActivityStartRunnable
implements Runnable {
    final Intent intent;
    final VideoViewActivity activity;

    ActivityStartRunnable(VideoViewActivity videoViewActivity, Intent intent) {
        this.activity = videoViewActivity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            this.activity.startActivity(this.intent);
            return;
        }
        catch (ActivityNotFoundException e) {
            Logger.logException(e);
            DialogHelper.showResMessage(2131558501);
            return;
        }
    }
}
