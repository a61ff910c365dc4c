/*
 * UI-thread task that the loader posts to show the activity's working progress dialog before it
 * reads the cached message.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.R;

final class LongMessageShowProgressTask implements Runnable {
    final LongMessageLoader loader;

    LongMessageShowProgressTask(final LongMessageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        this.loader.activity.dialogHelper.showProgress(R.string.alert_title_working, true);
    }
}
