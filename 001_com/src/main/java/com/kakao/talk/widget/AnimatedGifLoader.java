package com.kakao.talk.widget;

import android.graphics.Bitmap;

public class AnimatedGifLoader {
    /**
     * Both natives are synchronized on the class, so at most one decode or frame draw runs at a
     * time across all views.
     */
    public static synchronized native void decodeMeta(String path, IMetaResult callback, boolean image_only);

    public static synchronized native void drawBitmap(String path, int id, Bitmap bitmap, boolean forcePlay);

    public static interface IMetaResult {
        public boolean metaResult(int width, int height, int[] delay);
    }

    static {
        // Loaded when the class initializes, so the first call to either native already has the
        // library.
        System.loadLibrary("gifdecode_1");
    }
}
