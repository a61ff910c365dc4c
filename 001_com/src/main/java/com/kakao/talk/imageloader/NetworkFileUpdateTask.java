/*
 * Decodes a freshly downloaded file on the decode thread, caches the bitmap and hands it to the
 * main thread, the same way FileUpdateTask does for files already cached.
 */
package com.kakao.talk.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.image.CachedBitmap;

import java.io.File;

final class NetworkFileUpdateTask implements Runnable {
    final File file;
    final NetworkLoadTask loadTask;

    NetworkFileUpdateTask(NetworkLoadTask loadTask, File file) {
        this.loadTask = loadTask;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            ImageLoader loader = loadTask.task.loader;
            ImageView view = loadTask.task.view;
            String key = loadTask.task.key;

            if (!key.equals(view.getTag())) {
                return;
            }

            ImageLoader.pendingViews.lock(view);

            Bitmap bitmap = null;
            try {
                // file is null when the download failed. Both decoders then return null, the entry
                // stays null and ViewUpdateRunnable resets the tag.
                bitmap = ImageTask.newTask(loader, view, file, key).decode();
            } catch (Exception e) {
                Logger.error(e);
            }

            CachedBitmap entry = null;
            if (bitmap != null) {
                entry = ImageLoader.memoryCache.putBitmap(key, bitmap);
            }

            if (key.equals(view.getTag())) {
                loader.mainHandler.post(new ViewUpdateRunnable(loader, view, key, entry));
            } else {
                if (entry != null) {
                    entry.release();
                }
                // Balances the lock above when no update is posted.
                ImageLoader.pendingViews.unlock(view);
            }
        } finally {
            // Ends the key lock held since LoadTask.run, even when the view was bound to another
            // key.
            ImageLoader.pendingKeys.unlock(loadTask.task.key);
        }
    }

}
