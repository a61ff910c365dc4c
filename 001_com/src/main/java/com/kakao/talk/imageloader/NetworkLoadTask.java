/*
 * Downloads a missing image into the file cache on an HTTP thread, then queues its decode.
 */
package com.kakao.talk.imageloader;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.FileDownloader;
import com.kakao.talk.util.FileCache;

import java.io.File;
import java.io.InputStream;

final class NetworkLoadTask implements Runnable {
    final LoadTask task;

    NetworkLoadTask(LoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (!task.key.equals(task.view.getTag())) {
            // This path still holds the key lock from LoadTask, so it must release it here.
            ImageLoader.pendingKeys.unlock(task.key);
            return;
        }

        File file = null;
        InputStream inputStream = null;

        try {
            FileDownloader downloader = task.loader.createConnection(task.url);
            inputStream = downloader.openStream();
            // file is the stored copy returned by FileCache; it stays null if any step above
            // throws.
            file = FileCache.storeStream(task.url, task.loader.directory, inputStream);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignore) {
                }
            }
        }
        // Submitted even after a failed download, because NetworkFileUpdateTask is what releases
        // the key lock.
        ImageLoader.decodeExecutor.submit(new NetworkFileUpdateTask(this, file));
    }

}
