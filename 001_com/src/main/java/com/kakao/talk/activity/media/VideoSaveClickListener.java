/*
 * On click, schedules a file task for the activity's downloaded video through MediaPathResolver
 * and shows a progress dialog until VideoSaveCallback reports back.
 */
package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.util.MediaPathResolver;

import java.io.File;

final class VideoSaveClickListener
implements View.OnClickListener {
    final VideoViewActivity activity;

    VideoSaveClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When external storage is not ready, the click returns without any message.
        if (!AppManager.getInstance().isExternalStorageReady()) {
            return;
        }
        if (this.activity.videoPath != null) {
            this.activity.dialogController.showProgress(2131558520, false);
            File file = new File(this.activity.videoPath);
            MediaPathResolver.scheduleFileTask(file, new VideoSaveCallback(this));
            return;
        }
        // With no video path yet, any progress dialog is dismissed and the same failure message as
        // VideoSaveCallback is shown.
        this.activity.dialogController.dismissProgress();
        DialogHelper.showResMessageDialog(2131558488);
    }
}
