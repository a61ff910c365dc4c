/*
 * Handles video recorder info events. When either the duration limit or the file size limit is
 * reached, it shows the matching message and stops recording.
 */
package com.kakao.talk.activity.media;

import android.media.MediaRecorder;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;

final class RecordActivityInfoListener implements MediaRecorder.OnInfoListener {
    final RecordActivity recordActivity;

    RecordActivityInfoListener(RecordActivity recordActivity) {
        this.recordActivity = recordActivity;
    }

    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        switch (what) {
            // Android raises this when the recorder's maximum duration has been reached.
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED /*800*/:
                DialogHelper.showResMessage(R.string.error_message_for_recorder_max_duration);
                // The message is shown first; stopRecorder then ends the capture.
                this.recordActivity.stopRecorder();
                return;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED /*801*/:
                DialogHelper.showResMessage(R.string.error_message_for_recorder_max_filesize);
                this.recordActivity.stopRecorder();
                return;
            // Other info codes are ignored and recording continues.
            default:
                return;
        }
    }
}
