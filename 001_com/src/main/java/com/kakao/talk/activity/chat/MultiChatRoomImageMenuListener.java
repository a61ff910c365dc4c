/*
 * Handles choices from the room image menu. The two image-source rows first check free space, then
 * point the activity's imageUri at a new deletable temp file, start ActivityNavigator with request
 * code 204 or 205 and call prepare. The delete row syncs an empty keyword through
 * MessageSyncManager with MultiChatRoomUpdateCallback.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;
import android.net.Uri;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.plusfriend.MessageSyncManager;

/**
 * Acts on a row position from the room image menu. 0 is gallery, 1 is take picture, 2 is delete.
 */
final class MultiChatRoomImageMenuListener implements DialogInterface.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatRoomImageMenuListener(final MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int v) {
        switch (v) {
            case 0:
                // Without enough space nothing starts, and imageUri keeps its old value.
                if (AppManager.getInstance().hasEnoughSpace()) {
                    this.activity.imageUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
                    ActivityNavigator.pickImageWithCrop(this.activity.activity, 204, this.activity.imageUri);
                    this.activity.prepare();
                }
                return;
            case 1:
                if (AppManager.getInstance().hasEnoughSpace()) {
                    this.activity.imageUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
                    // Unlike the gallery row, this call also passes the sizes 600 and 800 along
                    // with its own request code 205.
                    ActivityNavigator.cropPickedImage(this.activity.activity, 205, 600, 800, this.activity.imageUri);
                    this.activity.prepare();
                }
                return;
            case 2:
                MultiChatRoomUpdateCallback callback = new MultiChatRoomUpdateCallback(this);
                new MessageSyncManager(this.activity.chatRoom).syncKeyword(callback, "");
                return;
            // Any other row index is ignored.
            default:
                return;
        }
    }
}
