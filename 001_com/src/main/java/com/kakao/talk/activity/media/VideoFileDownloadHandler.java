/*
 * Network message handler for a video file download: on success it stores the target file's
 * absolute path in the activity and plays the video. Dismissing the progress also dismisses the
 * activity's own progress dialog.
 */
package com.kakao.talk.activity.media;

import android.os.Message;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.net.BaseMessageHandler;

import java.io.File;

final class VideoFileDownloadHandler extends BaseMessageHandler {
    final File file;
    final VideoViewActivity activity;

    VideoFileDownloadHandler(VideoViewActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final boolean processMessage(Message message) {
        this.activity.videoPath = this.file.getAbsolutePath();
        this.activity.playVideo();
        return false;
    }

    @Override
    protected final void dismissProgress(Message message) {
        super.dismissProgress(message);
        this.activity.dialogController.dismissProgress();
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        // An HTTP 404 gets one fatal dialog and any other error gets another, and then the base
        // class handles the message.
        if (this.getHttpStatus() == 404) {
            DialogHelper.showFatalDialog(this.activity.activity, 2131558732);
        } else {
            DialogHelper.showFatalDialog(this.activity.activity, 2131558487);
        }
        return super.showErrorMessage(message);
    }
}
