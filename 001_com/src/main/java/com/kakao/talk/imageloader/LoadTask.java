/*
 * Runs on the single load thread and routes one request: a memory-cache hit goes to the main
 * thread, a cached file to the decode thread, and anything else to a download. From the lock call
 * onward it holds the key lock in pendingKeys and releases it on each early exit. On the file and
 * network paths, the next task is responsible for the release.
 */
package com.kakao.talk.imageloader;

import android.widget.ImageView;

import com.kakao.talk.image.CachedBitmap;
import com.kakao.talk.util.FileCache;

import java.io.File;

final class LoadTask implements Runnable {
    final ImageLoader loader;
    final String key;
    final ImageView view;
    final String url;

    LoadTask(ImageLoader loader, String key, ImageView view, String url) {
        this.loader = loader;
        this.key = key;
        this.view = view;
        this.url = url;
    }

    @Override
    public final void run() {
        if (!key.equals(view.getTag())) {
            return;
        }

        try {
            // A view bound to another key within these 10 ms is caught by the check below and
            // skipped.
            Thread.sleep(10);
        } catch (InterruptedException ignore) {
            return;
        }

        if (!key.equals(view.getTag())) {
            return;
        }

        ImageLoader.pendingKeys.lock(key);
        if (!key.equals(view.getTag())) {
            ImageLoader.pendingKeys.unlock(key);
            return;
        }

        CachedBitmap entry;
        if ((entry = ImageLoader.memoryCache.getBitmap(key)) != null) {
            ImageLoader.pendingKeys.unlock(key);
            loader.mainHandler.post(new ViewUpdateTask(this, entry));
            return;
        }

        File file = FileCache.getCacheFile(url, loader.directory);
        if (file != null && file.exists()) {
            if (!key.equals(view.getTag())) {
                ImageLoader.pendingKeys.unlock(key);
                return;
            }
            ImageLoader.decodeExecutor.submit(new FileUpdateTask(this, file));
        } else {
            ImageLoader.httpExecutor.submit(new NetworkLoadTask(this));
        }
    }
}
