/*
 * Network message handler that drives VideoViewActivity through a video download. On start it
 * stores the handler passed in the message, shows dialog 1 and notifies the activity. Progress
 * messages forward the percent to the progress handler. On success it closes the progress dialog
 * and hands the file to the activity half a second later, and on error it notifies the activity
 * and shows a fatal dialog.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.skeleton.http.TransferProgress;

import java.io.File;

final class VideoRequestHandler extends BaseMessageHandler {
    final File file;
    final VideoViewActivity activity;

    VideoRequestHandler(VideoViewActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final boolean processMessage(Message message) {
        if (this.activity.progressHandler != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // The file is handed to the activity through DelayedVideoStartRunnable, posted on the
        // application handler with a 500 ms delay rather than called from this callback.
        GlobalApplication.getInstance().getHandler().postDelayed(new DelayedVideoStartRunnable(this), 500L);
        return false;
    }

    @Override
    protected final void dismissProgress(Message message) {
        super.dismissProgress(message);
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        // The activity learns of the failure before any dialog is closed or shown.
        VideoViewActivity.onVideoDownloadFailed(this.activity);
        if (this.activity.progressHandler != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        if (this.getHttpStatus() == 404) {
            DialogHelper.showFatalDialog(this.activity.activity, 2131558732);
        } else {
            DialogHelper.showFatalDialog(this.activity.activity, 2131558487);
        }
        return super.showErrorMessage(message);
    }

    @Override
    public final boolean handleOther(Message message) {
        // message.obj must be a TransferProgress here; the total byte count goes to lastBytes, and
        // the percentage travels as the message's what value.
        TransferProgress transferProgress = (TransferProgress)message.obj;
        if (this.activity.progressHandler != null) {
            this.activity.lastBytes = transferProgress.getTotal();
            this.activity.progressHandler.sendEmptyMessage(transferProgress.getPercent());
        }
        return super.handleOther(message);
    }

    @Override
    public final boolean handleStart(Message message) {
        // The handler carried by the start message is kept so VideoDismissListener can send it an
        // empty message when the dialog is dismissed.
        this.activity.completeHandler = (Handler)message.obj;
        this.activity.showDialog(1);
        VideoViewActivity.onVideoDownloadStarted(this.activity);
        return super.handleStart(message);
    }
}
