package com.kakao.talk.activity.chat.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class DialogCancelListener implements OnCancelListener {
    final ChatRoomMediaHandler owner;

    DialogCancelListener(ChatRoomMediaHandler chatRoomMediaHandler) {
        this.owner = chatRoomMediaHandler;
    }

    /**
     * Order kept: reset runs before uploadNextImage. uploadNextImage is also what RetryPhotoTask
     * runs.
     */
    public final void onCancel(DialogInterface dialog) {
        this.owner.reset();
        this.owner.uploadNextImage();
    }
}
