package com.kakao.talk.activity.chat.ui;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.FileCache;

import java.io.File;
import org.apache.commons.io.FileUtils;

/**
 * Stores a file in FileCache keyed by filePath and fileName.
 */
final class PhotoFileSaveTask implements Runnable {
    final String fileName;
    final String filePath;
    final ChatRoomMediaHandler owner;

    PhotoFileSaveTask(ChatRoomMediaHandler chatRoomMediaHandler, String filePath, String fileName) {
        this.owner = chatRoomMediaHandler;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        File file;
        // A null path returns before the try, so FileUtils.deleteQuietly is not called. A missing file
        // returns inside the try, and finally still runs.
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
                // A cache failure is only logged.
                FileCache.store(this.filePath, this.fileName, file);
            } catch (CacheException e) {
                Logger.error(e);
            }
        } finally {
            FileUtils.deleteQuietly(file);
        }
    }
}
