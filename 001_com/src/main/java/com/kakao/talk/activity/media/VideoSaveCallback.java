/*
 * Callback for the save task started by VideoSaveClickListener: either outcome dismisses the
 * activity's progress dialog, then failure shows a message dialog and success a short toast.
 */
package com.kakao.talk.activity.media;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.util.TaskCallback;

final class VideoSaveCallback
implements TaskCallback {
    final VideoSaveClickListener parent;

    VideoSaveCallback(VideoSaveClickListener videoSaveClickListener) {
        this.parent = videoSaveClickListener;
    }

    @Override
    public final void onFailure() {
        this.parent.activity.dialogController.dismissProgress();
        DialogHelper.showResMessageDialog(2131558488);
    }

    @Override
    public final void onSuccess() {
        this.parent.activity.dialogController.dismissProgress();
        DialogHelper.showShortToastResId(2131558435);
    }
}
