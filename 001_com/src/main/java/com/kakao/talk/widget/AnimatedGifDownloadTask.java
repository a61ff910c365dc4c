/*
 * Makes sure an emoticon's file is in the emoticon cache, asking the view to download it when it
 * is missing, and then decodes the file's metadata into that view. A lock from AnimatedGifView,
 * keyed by the resource's server path, makes tasks for the same resource run one at a time, and
 * the lock is removed in every case once the task ends.
 */
package com.kakao.talk.widget;

import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.util.FileCache;

import java.io.File;

final class AnimatedGifDownloadTask implements Runnable {
    private final AnimatedGifView view;
    private final EmoticonItemResource resource;

    AnimatedGifDownloadTask(AnimatedGifView view, EmoticonItemResource resource) {
        this.view = view;
        this.resource = resource;
    }

    @Override
    public final void run() {
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
        Object lock = AnimatedGifView.getLock(resource.getServerPath());
        try {
            synchronized (lock) {
                final File imgFile = FileCache.getCacheFile(resource.getServerPath(), Constants.EMOTICON_CACHE);
                if (!imgFile.exists()) {
                    view.download(resource);
                }
                // Checked again because the download may not have produced a file, and then
                // nothing is decoded.
                if (imgFile.exists()) {
                    // The view may have been given another resource while this one downloaded, so
                    // the task returns without decoding onto it.
                    if (!resource.equals(view.getResource())) {
                        return;
                    }

                    AnimatedGifLoader.decodeMeta(imgFile.getAbsolutePath(), view, true);
                }
            }
        } finally {
            AnimatedGifView.removeLock(resource.getServerPath());
        }
    }
}
