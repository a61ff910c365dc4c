/*
 * Runs one export for ChatRoomInformationActivity, taking the room id from its chatRoomHelper and
 * passing its progressHandler to ChatExporter both to report progress and to be told when the work
 * is done. The normal path and the exception path both end by sending 100, so the progress UI is
 * closed either way.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.util.ChatExporter;

/**
 * Runs one export action: 1 shares through a chooser, 2 writes to a file, 3 starts an upload
 * intent. Any other value only ends the progress (100 to progressHandler).
 */
final class ChatRoomActionRunnable implements Runnable {

    final ChatRoomInformationActivity activity;
    final int action;
    final boolean includeMedia;

    ChatRoomActionRunnable(ChatRoomInformationActivity activity, int action, boolean includeMedia) {
        this.activity = activity;
        this.action = action;
        this.includeMedia = includeMedia;
    }

    public final void run() {
        try {
            if (this.action == 1) {
                Intent intent = ChatExporter.createShareIntent(this.activity.chatRoomHelper.getChatRoomId(), this.includeMedia, this.activity.progressHandler);
                if (intent != null) {
                    // The chooser is started for a result with request code 103. When
                    // createShareIntent returns null, nothing is started.
                    this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getString(R.string.text_for_share_chat_message)), 103);
                }
            } else if (this.action == 2) {
                ChatExporter.exportChatToFile(this.activity.chatRoomHelper.getChatRoomId(), this.activity.progressHandler, true);
            } else if (this.action == 3) {
                Intent intent = ChatExporter.createUploadIntent(this.activity.chatRoomHelper.getChatRoomId(), this.activity.progressHandler);
                // The outer activity is checked for null and for finishing before startActivity,
                // so an upload intent built after the screen has closed is dropped.
                if (!(intent == null || this.activity.activity == null || this.activity.activity.isFinishing())) {
                    this.activity.activity.startActivity(intent);
                }
            }
            // Reached after any of the three actions and also for an unknown action value. It
            // tells progressHandler that the work is over.
            this.activity.progressHandler.sendEmptyMessage(100);
        } catch (Exception e) {
            // Sends 100 so progressHandler ends its progress state even when the action fails.
            this.activity.progressHandler.sendEmptyMessage(100);
            // After the progress is closed, the failure is logged and the user sees a generic
            // message dialog.
            Logger.error(e);
            DialogHelper.showDefaultMessageDialog();
        }
    }
}
