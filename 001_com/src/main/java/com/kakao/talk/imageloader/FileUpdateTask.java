/*
 * Decodes a cached file for a LoadTask on the decode thread, stores the bitmap in the memory cache
 * and hands it to the main thread.
 */
package com.kakao.talk.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.image.CachedBitmap;

import java.io.File;

final class FileUpdateTask implements Runnable {
    final LoadTask task;
    final File file;

    FileUpdateTask(LoadTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            ImageLoader loader = task.loader;
            ImageView view = task.view;
            String key = task.key;

            if (!key.equals(view.getTag())) {
                return;
            }

            // Released by ViewUpdateRunnable on the main thread when an update is posted, or below
            // when the view was bound to another key during decoding.
            ImageLoader.pendingViews.lock(view);

            Bitmap bitmap = null;
            try {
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
                    // Gives back the cache reference taken by putBitmap, since no view will show
                    // this bitmap.
                    entry.release();
                }
                ImageLoader.pendingViews.unlock(view);
            }
        } finally {
            // Releases the key lock taken in LoadTask.run, and this runs on the early return above
            // too.
            ImageLoader.pendingKeys.unlock(task.key);
        }
    }

}
