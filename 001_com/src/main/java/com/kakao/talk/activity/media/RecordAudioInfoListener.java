/*
 * Handles audio recorder info events. Reaching the duration limit sends message 0 to
 * progressHandler and stops without a dialog. Reaching the file size limit shows a message and
 * stops.
 */
package com.kakao.talk.activity.media;

import android.media.MediaRecorder;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;

final class RecordAudioInfoListener implements MediaRecorder.OnInfoListener {
    final RecordAudioActivity recordAudioActivity;

    RecordAudioInfoListener(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        switch (what) {
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED /*800*/:
                // The progress update is sent before stopping, so the display gets one more tick
                // for the final time.
                this.recordAudioActivity.progressHandler.sendEmptyMessage(0);
                this.recordAudioActivity.stopRecorder();
                return;
            case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED /*801*/:
                DialogHelper.showResMessage(R.string.error_msg_for_record_audio_file_limit);
                this.recordAudioActivity.stopRecorder();
                return;
            // Any other info code is ignored and recording continues.
            default:
                return;
        }
    }
}
