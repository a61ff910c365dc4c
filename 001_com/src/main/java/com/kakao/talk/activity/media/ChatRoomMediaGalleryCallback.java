/*
 * Task callback for the media gallery that dismisses the activity's progress dialog on either
 * outcome; failure then shows a confirm alert and success a toast, each taken from a string
 * resource.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.TaskCallback;

final class ChatRoomMediaGalleryCallback
implements TaskCallback {
    final ChatRoomMediaGalleryActivity activity;

    ChatRoomMediaGalleryCallback(ChatRoomMediaGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure() {
        this.activity.dialogHelper.dismissProgress();
        NotificationHelper.showConfirmAlert(2131558488);
    }

    @Override
    public final void onSuccess() {
        this.activity.dialogHelper.dismissProgress();
        NotificationHelper.makeToastFromResource(2131558435, 0);
    }
}
