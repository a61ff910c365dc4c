/*
 * Background job that reads a long message from the file cache into the activity's messageText. It
 * first posts a progress dialog to the UI thread, then finds the cache file from the intent's
 * location and cache key. On an IOException it posts a task that closes the progress and shows an
 * error message, then logs the error.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;

import java.io.File;
import java.io.IOException;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.FileCache;
import org.apache.commons.io.FileUtils;

final class LongMessageLoader implements Runnable {
    final LongMessageActivity activity;
    final Intent intent;

    LongMessageLoader(final LongMessageActivity activity, final Intent intent) {
        this.activity = activity;

        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            // Posted rather than called directly, so the dialog is shown on the UI thread whatever
            // thread runs this job.
            this.activity.runOnUiThread(new LongMessageShowProgressTask(this));

            final String loc = intent.getStringExtra(Constants.EXTRA_LOCATION);
            final String cacheKey = intent.getStringExtra(Constants.EXTRA_CACHE_KEY);

            File cacheFile = FileCache.getCacheFile(loc, cacheKey);
            this.activity.messageText = FileUtils.readFileToString(cacheFile);
        } catch (IOException e) {
            final LongMessageActivity longMessageActivity = this.activity;
            longMessageActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    longMessageActivity.dialogHelper.dismissProgress();
                    longMessageActivity.dialogHelper.showMessageResource(R.string.alert_long_message_abnormal);
                }
            });
            Logger.error(e);
        }
    }
}
