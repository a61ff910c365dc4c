package com.kakao.talk.widget;

import android.graphics.Bitmap;

import com.kakao.talk.util.GifDecoder;

public class AnimatedGifLoader {
    /**
     * Both calls are synchronized on the class, so at most one decode or frame draw runs at a
     * time across all views. The native gifdecode library is answered by the GifDecoder stand-in;
     * a file that can't be decoded reports a width of 0.
     */
    public static synchronized void decodeMeta(String path, IMetaResult callback, boolean image_only) {
        GifDecoder decoder = GifDecoder.open(path);
        if (decoder == null) {
            callback.metaResult(0, 0, null);
        } else {
            callback.metaResult(decoder.getWidth(), decoder.getHeight(), decoder.getDelayUnits());
        }
    }

    public static synchronized void drawBitmap(String path, int id, Bitmap bitmap, boolean forcePlay) {
        GifDecoder decoder = GifDecoder.open(path);
        if (decoder != null) {
            decoder.drawFrame(id, bitmap);
        }
    }

    public static interface IMetaResult {
        public boolean metaResult(int width, int height, int[] delay);
    }
}
