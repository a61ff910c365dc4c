/*
 * Background job that wipes a room's local history. It deletes the room's chat logs, read tracking
 * and sending logs in one database transaction, resets the room's last message to empty text,
 * clears the room's file cache while keeping its background image, and flags a database backup.
 * Any exception ends the run at that step and is only logged.
 */
package com.kakao.talk.plusfriend;

import java.io.File;

import org.apache.commons.io.FileUtils;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.appmanager.MessageReadTracker;
import com.kakao.talk.appmanager.SendingLogManager;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.util.FileCache;

final class ChatRoomClearTask implements Runnable {

    final ChatRoomLoader loader;

    ChatRoomClearTask(ChatRoomLoader loader) {
        this.loader = loader;
    }

    public final void run() {
        final TimedDatabase db = KakaoTalkDatabase.getInstance().getDatabase();
        db.beginTransaction();
        try {
            try {
                ChatLogRepository.deleteByChatId(loader.chatRoom.getChatId());
                MessageReadTracker.getInstance().removeRoom(loader.chatRoom.getChatId());
                SendingLogManager.getInstance().removeByChatId(loader.chatRoom.getChatId());
                // Marked successful before the summary update, so the deletions commit even if
                // syncAll throws; the exception still skips every later step.
                db.setTransactionSuccessful();

                ChatLogManager chatLogManager = new ChatLogManager(loader.chatRoom.getChatId());
                chatLogManager.setLastMessage("");
                chatLogManager.setMessageType(MessageType.Text);
                chatLogManager.syncAll();
            } finally {
                db.endTransaction();
            }
            ChatRoomBackground manager = ChatRoomBackground.getInstance();
            File bgImage = manager.getBgImageFile(loader.chatRoom.getChatId());
            File tempBgImage = null;
            // The background image is copied aside before the room's cache directory is cleared
            // and set again afterwards, so it survives the clearing if it is stored there.
            if (bgImage != null && bgImage.exists()) {
                tempBgImage = ApplicationHelper.getInstance().newDeletableTempFile();
                FileUtils.copyFile(bgImage, tempBgImage);
            }

            FileCache.clearDirectory(String.valueOf(loader.chatRoom.getChatId()));
            if (tempBgImage != null) {
                ChatRoomBackground.getInstance().setBgImage(loader.chatRoom.getChatId(), tempBgImage);
            }

            AppSettings.getInstance().setDatabaseBackupForced(true);
        } catch (final Exception e) {
            Logger.debug(e);
        }
    }
}
