/*
 * Message handler bound to a ShopActivity and one file. On success it hands the file's absolute
 * path and the activity's dialog helper to ImageGalleryFragmentActivity.savePhoto. On error it
 * closes the progress dialog and shows one error dialog for HTTP 404 and a different one for any
 * other status. It then runs the base class's own error handling and returns that result.
 */
package com.kakao.talk.activity.shop;

import com.kakao.talk.R;
import android.os.Message;

import com.kakao.talk.activity.media.ImageGalleryFragmentActivity;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;

final class ShopFileHandler extends BaseMessageHandler {
    final File file;
    final ShopActivity activity;

    ShopFileHandler(ShopActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final boolean processMessage(Message msg) {
        ImageGalleryFragmentActivity.savePhoto(this.file.getAbsolutePath(), this.activity.dialogHelper);
        return true;
    }

    @Override
    protected final void dismissProgress(Message msg) {
        super.dismissProgress(msg);
    }

    @Override
    public final boolean showErrorMessage(Message msg) {
        this.activity.dialogHelper.dismissProgress();
        if (getHttpStatus() == 404) {
            NotificationHelper.showErrorDialog(this.activity.activity, R.string.video_request_show_error_message);
        } else {
            NotificationHelper.showErrorDialog(this.activity.activity, R.string.background_settings_on_activity_result);
        }
        return super.showErrorMessage(msg);
    }
}
