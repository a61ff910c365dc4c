package com.kakao.talk.imageloader;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.kakao.skeleton.log.Logger;

import java.io.File;

@TargetApi(11)
final class HoneycombDecodeTask extends ImageTask {

    HoneycombDecodeTask(ImageLoader loader, ImageView view, File file, String key) {
        super(loader, view, file, key);
    }

    /**
     * Two passes: first read bounds only, then decode fully into a pooled bitmap of those exact
     * dimensions when one is available.
     */
    @Override
    public final Bitmap decode() {
        Bitmap bitmap = null;
        if (!key.equals(view.getTag())) {
            return bitmap;
        }

        if (file != null && file.exists()) {
            DecodeState tState = ImageLoader.decodeOptions.get();

            BitmapFactory.Options option = tState.options;
            option.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            decodeFile(file, tState.decoder, option); // simply calculate image width/height

            // Rechecked after the first pass so that no pooled bitmap is taken for a view that was
            // rebound.
            if (!key.equals(view.getTag())) {
                return bitmap;
            }

            final Bitmap reused = ImageLoader.bitmapPool.get(option.outWidth, option.outHeight);

            tState.options.inJustDecodeBounds = false;
            tState.options.inPreferredConfig = loader.config;
            tState.options.inBitmap = reused;
            if (reused == null) Logger.debug("reuse bitmap is null!");
            bitmap = decodeFile(file, tState.decoder, tState.options);

            // Cleared so the thread-local options don't carry the pooled bitmap into the next
            // decode.
            tState.options.inBitmap = null;
            // On failure the pooled bitmap goes back to the pool (put ignores null). If the view is
            // still bound to this key, the file is deleted so the next load downloads it again.
            if (bitmap == null) {
                ImageLoader.bitmapPool.put(reused);
                if (key.equals(view.getTag())) {
                    file.delete();
                }
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap call() {
        return decode();
    }
}
