/*
 * Dismisses the progress dialog and then opens ChatRoomMediaGalleryActivity.
 * deleteMediaAndOpenGallery submits it together with DeleteRoomTask.
 */
package com.kakao.talk.activity;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.activity.media.ChatRoomMediaGalleryActivity;
import com.kakao.talk.util.NotificationHelper;

final class OpenMediaGalleryTask implements Runnable {
    final Context context;
    final NotificationHelper progressDialog;
    final long roomId;
    final int selectedIndex;
    final long categoryId;

    OpenMediaGalleryTask(NotificationHelper progressDialog, Context context, long selectedIndex, long roomId) {
        this.progressDialog = progressDialog;
        this.context = context;
        this.selectedIndex = 0;
        this.roomId = selectedIndex;
        this.categoryId = roomId;
    }

    @Override
    public final void run() {
        // Dismissed first, so the dialog is gone before the gallery starts.
        progressDialog.dismissProgress();

        Intent intent = new Intent(context, ChatRoomMediaGalleryActivity.class);
        intent.putExtra("selected", selectedIndex);
        intent.putExtra(ChatRoomMediaGalleryActivity.EXTRA_CHAT_LOG_ID, roomId);
        // The category is the chat room id as a decimal string, the same form
        // openChatRoomMediaGallery uses; for example, room 42 becomes "42".
        intent.putExtra("category", String.valueOf(categoryId));
        context.startActivity(intent);
    }
}
