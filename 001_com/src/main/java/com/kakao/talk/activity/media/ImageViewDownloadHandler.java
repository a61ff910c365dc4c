/*
 * Overrides three hooks of BaseMessageHandler. Each hook that acts reaches the image view activity
 * through loadRunnable.imageViewActivity, either for its dialog helper or as the owner of error
 * dialogs.
 */
package com.kakao.talk.activity.media;

import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.NotificationHelper;

/**
 * Handler for the ImageLoadRunnable load; its only work is closing the progress dialog and showing
 * error dialogs.
 */
final class ImageViewDownloadHandler extends BaseMessageHandler {
    final ImageLoadRunnable loadRunnable;

    ImageViewDownloadHandler(ImageLoadRunnable imageLoadRunnable) {
        this.loadRunnable = imageLoadRunnable;
    }

    @Override
    public final boolean processMessage(Message message) {
        // Returns true without reading the message.
        return true;
    }

    @Override
    protected final void dismissProgress(Message message) {
        this.loadRunnable.imageViewActivity.dialogHelper.dismiss();
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        // A 404 status shows the missing-file message. Any other status shows the general media
        // download error.
        if (getHttpStatus() == 404) {
            NotificationHelper.showErrorDialog(this.loadRunnable.imageViewActivity.activity, R.string.error_message_for_missing_file);
        } else {
            NotificationHelper.showErrorDialog(this.loadRunnable.imageViewActivity.activity, R.string.error_message_for_media_download);
        }
        // Both branches show a dialog and then report the error as handled.
        return true;
    }
}
