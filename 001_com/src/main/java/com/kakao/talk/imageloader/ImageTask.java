/*
 * Base for decoding one cached image file for a view and key. newTask picks the pool-reusing
 * decoder on API 11 and higher and the plain decoder below that. Subclasses call decodeFile, which
 * checks that the view still wants this key before reading.
 */
package com.kakao.talk.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.ReusableBufferedInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

abstract class ImageTask implements Callable<Bitmap> {
    final ImageView view;
    final File file;
    final String key;
    final ImageLoader loader;

    ImageTask(ImageLoader loader, ImageView view, File file, String key) {
        this.loader = loader;
        this.view = view;
        this.file = file;
        this.key = key;
    }

    static ImageTask newTask(ImageLoader loader, ImageView view, File file, String key) {
        if (Build.VERSION.SDK_INT >= 11) {
            return new HoneycombDecodeTask(loader, view, file, key);
        }
        return new SimpleDecodeTask(loader, view, file, key);
    }

    public abstract Bitmap decode();

    /**
     * Returns null when the view was bound to another key, the file is null or missing, or
     * decoding throws. BitmapFactory also returns null for data it cannot decode.
     */
    protected final Bitmap decodeFile(File file, ReusableBufferedInputStream decoder, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (key.equals(view.getTag()) && file != null && file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                // Wraps the file in the thread's reusable buffered stream; the file stream is
                // closed in the finally block.
                decoder.setInputStream(is);
                Thread.yield();
                return BitmapFactory.decodeStream(decoder, null, options);
            } catch (Exception e) {
                Logger.error(e);
                return bitmap;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignore) {
                    }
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
