/*
 * Drives the image viewer through a download. The start message stores the transfer handler, opens
 * dialog 1 and reloads. Progress messages record the total bytes and forward the percent to
 * loadHandler. On success the progress dialog is closed, and the final file length is reported 500
 * ms later through DelayedLengthRunnable. On error the cached image is dropped and an error dialog
 * is shown, with 404 getting its own message.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.http.TransferProgress;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.NotificationHelper;

final class ImageViewActivityHandler extends BaseMessageHandler {
    final ImageViewActivity imageViewActivity;

    ImageViewActivityHandler(ImageViewActivity imageViewActivity) {
        this.imageViewActivity = imageViewActivity;
    }

    @Override
    public final boolean processMessage(Message message) {
        // The dialog is only touched when loadHandler is set, and only dismissed if it is still
        // showing.
        if (this.imageViewActivity.loadHandler != null && this.imageViewActivity.progressDialog.isShowing()) {
            this.imageViewActivity.progressDialog.dismiss();
        }
        // It is posted on the application's handler with a 500 ms delay, so the viewer gets the
        // file length after the download settles.
        GlobalApplication.getInstance().getHandler().postDelayed(new DelayedLengthRunnable(this), 500);
        return false;
    }

    @Override
    protected final void dismissProgress(Message message) {
        super.dismissProgress(message);
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        // The partly downloaded or failed image is cleared from the cache before the error is
        // shown.
        this.imageViewActivity.clearCachedImage();
        if (this.imageViewActivity.loadHandler != null && this.imageViewActivity.progressDialog.isShowing()) {
            this.imageViewActivity.progressDialog.dismiss();
        }
        if (getHttpStatus() == 404) {
            NotificationHelper.showErrorDialog(this.imageViewActivity.activity, R.string.error_message_for_missing_file);
        } else {
            NotificationHelper.showErrorDialog(this.imageViewActivity.activity, R.string.error_message_for_media_download);
        }
        return super.showErrorMessage(message);
    }

    @Override
    public final boolean handleOther(Message message) {
        // In this handler, other messages carry a TransferProgress in obj.
        TransferProgress transferProgress = (TransferProgress) message.obj;
        if (this.imageViewActivity.loadHandler != null) {
            this.imageViewActivity.savedBytes = transferProgress.getTotal();
            // The percent travels as the message's what code, for example 42 for 42 percent.
            this.imageViewActivity.loadHandler.sendEmptyMessage(transferProgress.getPercent());
        }
        return super.handleOther(message);
    }

    @Override
    public final boolean handleStart(Message message) {
        // The transfer's own Handler arrives in obj and is kept on the activity.
        this.imageViewActivity.transferHandler = (Handler) message.obj;
        this.imageViewActivity.showDialog(1);
        this.imageViewActivity.reloadImage();
        return super.handleStart(message);
    }
}
