package com.kakao.talk.util;

import com.kakao.talk.db.model.EmoticonItemResource;

/**
 * Loads GIF emoticons for views: each request becomes a GifDecodeTask on the decode threads, which
 * takes the cached file or downloads it, and hands the decoder to the view.
 */
public final class GifLoader {
    private static final GifLoader instance = new GifLoader();

    private GifLoader() {
    }

    public static GifLoader getInstance() {
        return instance;
    }

    /** Must be called on a thread with a looper: the task's handler is created here. */
    public final void load(EmoticonItemResource item, GIFDecodedView view) {
        GifDecodeTask.decodeExecutor.execute(new GifDecodeTask(item, view));
    }
}
