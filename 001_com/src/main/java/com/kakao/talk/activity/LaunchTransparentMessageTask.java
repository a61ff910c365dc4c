/*
 * Starts TransparentMessageActivity from the incoming activity's stored context, then finishes
 * that incoming activity, so the popup replaces the transparent launcher.
 */
package com.kakao.talk.activity;

import android.content.Intent;

final class LaunchTransparentMessageTask implements Runnable {
    final TransparentIncomingMessageActivity activity;

    LaunchTransparentMessageTask(TransparentIncomingMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flags below make an open popup receive this intent instead of a second popup being
        // stacked on it.
        Intent it = new Intent(activity.activity, TransparentMessageActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//clear top
        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//single top
        it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//no animation
        activity.activity.startActivity(it);
        activity.finish();//close self(transparent activity)
    }
}
