/*
 * Moves a photo file into FileCache under the owner's current chat room id, then deletes the
 * original. A null path does nothing. A missing file only reaches the quiet delete. A caching
 * failure is logged, and the file is still deleted.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.FileCache;

import java.io.File;
import org.apache.commons.io.FileUtils;

final class SaveProfilePhotoTask implements Runnable {
    final String filePath;
    final ChatRoomMediaHandler owner;

    SaveProfilePhotoTask(ChatRoomMediaHandler chatRoomMediaHandler, String filePath) {
        this.owner = chatRoomMediaHandler;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        File file;
        if (this.filePath == null) {
            return;
        }
        file = new File(this.filePath);
        // The source file is removed whether or not caching succeeded.
        try {
            boolean exists = file.exists();
            if (!exists) {
                return;
            }
            try {
                // The room id is read when the task runs. SendPhotoTask looks up the cache file
                // with the same path and room-id key.
                FileCache.store(this.filePath, String.valueOf(this.owner.getChatRoomManager().getChatRoomId()), file);
            } catch (CacheException e) {
                Logger.error(e);
            }
        } finally {
            FileUtils.deleteQuietly(file);
        }
    }
}
