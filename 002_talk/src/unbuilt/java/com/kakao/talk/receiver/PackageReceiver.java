/*
 * Logs each received intent's action and data. When the data names one fixed package, it posts
 * PackageDelayedTask on a Handler, which resets and wakes PushManager twenty seconds later.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.kakao.skeleton.log.Logger;

public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Logger.debugArgs("%s, %s", intent.getAction(), intent.getDataString());
            if (String.format("package:%s", "com.skt.skaf.OA00199800").equals(intent.getDataString())) {
                Handler handler = new Handler();
                handler.postDelayed(new PackageDelayedTask(this), 20 * 1000);
            }
        }

    }
}
