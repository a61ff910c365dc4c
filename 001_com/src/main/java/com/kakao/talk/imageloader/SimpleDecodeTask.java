/*
 * Decodes a cached file below API 11 with the thread's reset options, without using pooled
 * bitmaps.
 */
package com.kakao.talk.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

final class SimpleDecodeTask extends ImageTask {

    SimpleDecodeTask(ImageLoader loader, ImageView view, File file, String key) {
        super(loader, view, file, key);
    }

    @Override
    public final Bitmap decode() {
        Bitmap bitmap = null;
        if (key.equals(view.getTag()) && file != null && file.exists()) {
            DecodeState tState = ImageLoader.decodeOptions.get();
            bitmap = decodeFile(file, tState.decoder, tState.options);
            // An undecodable file is deleted so the next load of this key downloads it again.
            if (bitmap == null) file.delete();
        }
        return bitmap;
    }

    @Override
    public Bitmap call() {
        return decode();
    }
}
