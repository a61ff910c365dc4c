/*
 * On a tap, passes the controller's chatLog, read at click time, to notifyCompleted on the
 * FileUploader singleton.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

import com.kakao.talk.plusfriend.FileUploader;

final class StickerClickListener implements View.OnClickListener {
    final TransferProgressController parent;

    StickerClickListener(TransferProgressController parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        FileUploader.getInstance().notifyCompleted(parent.chatLog);
    }
}
