/*
 * On confirm, stops recording and playback, then returns the recorded audio file to the caller as
 * a file Uri.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import android.app.Activity;

final class ConfirmRecordClickListener implements android.view.View.OnClickListener {
    final RecordAudioActivity recordAudioActivity;

    ConfirmRecordClickListener(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void onClick(View view) {
        // Stopping comes first so the recorder has finished the file before its existence and
        // length are checked.
        this.recordAudioActivity.stopAll();
        File file = new File(this.recordAudioActivity.filePath);
        // If the file is missing or empty, nothing happens and the activity stays open.
        if (file.exists() && file.length() != 0) {
            this.recordAudioActivity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            this.recordAudioActivity.finish();
        }
    }
}
