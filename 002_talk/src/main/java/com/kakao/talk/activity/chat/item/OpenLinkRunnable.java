/*
 * Opens the URL held in the owner info of the install listener with an ACTION_VIEW intent. The
 * intent is started from the listener's activity with FLAG_ACTIVITY_NEW_TASK.
 */
package com.kakao.talk.activity.chat.item;

import android.content.Intent;
import android.net.Uri;

final class OpenLinkRunnable implements Runnable {
    private InstallClickListener item;

    OpenLinkRunnable(InstallClickListener item) {
        this.item = item;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.item.owner.osInfo.url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.item.activity.startActivity(intent);
    }
}
