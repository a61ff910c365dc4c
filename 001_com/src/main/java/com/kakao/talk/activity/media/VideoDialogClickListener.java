/*
 * Dialog button listener bound to a VideoViewActivity; its onClick is empty, so pressing a button
 * runs no code of its own here.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

final class VideoDialogClickListener
implements DialogInterface.OnClickListener {
    final VideoViewActivity activity;

    VideoDialogClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
