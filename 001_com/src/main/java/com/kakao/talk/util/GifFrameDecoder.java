/*
 * Supplies animation frames from a GIF file, using either the native AnimatedGifLoader or a Java
 * GifDecoder. On API 8 and later it always uses the native path: decodeMeta calls back metaResult
 * with the size and per-frame delays, and each frame is drawn into one reused bitmap. Below API 8
 * it reads the file with GifDecoder and falls back to the native path when readStream returns
 * nonzero. The constructor ends by loading the first frame.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;
import android.os.Build;

import com.kakao.talk.widget.AnimatedGifLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class GifFrameDecoder implements GifFrameSource, AnimatedGifLoader.IMetaResult {
    private boolean nativeDecode;

    private String path;

    private int[] delays;
    private int frameIndex;
    private Bitmap frame;

    private GifDecoder decoder;
    private int width;
    private int height;

    public GifFrameDecoder(String filePath) throws FileNotFoundException, InterruptedException {
        path = null;
        nativeDecode = false;
        width = -1;
        height = -1;
        delays = null;
        frameIndex = -1;
        frame = null;
        decoder = null;

        this.path = filePath;
        if (Build.VERSION.SDK_INT >= 8) {
            nativeDecode = true;
        }
        if (!nativeDecode) {
        	BufferedInputStream in = null;
        	try {
        		decoder = new GifDecoder();
        		in = new BufferedInputStream(new FileInputStream(new File(this.path)));

        		if (decoder.readStream(in) != 0) {
        			startMetaDecode();
        		}
        	} finally {
        		if(in != null) {
        			try {in.close();} catch(IOException e) {e.printStackTrace();}
        		}
        	}
        } else {
            startMetaDecode();
        }
        // In native mode this returns false, and frame stays null, if metaResult has not yet
        // accepted the metadata.
        nextFrame();
    }

    private void startMetaDecode() {
        nativeDecode = true;
        AnimatedGifLoader.decodeMeta(path, this, false);
    }


    @Override
    public final Bitmap getBitmap() {
        return frame;
    }

    @Override
    public final int getDelay() {
        if (nativeDecode) {
            // GIF delays are in hundredths of a second, and nextFrame has already advanced, so the
            // delay of the previous frame is read. With delays {5, 10, 20} after frame 0 is drawn,
            // frameIndex is 1 and this returns delays[0] * 10 = 50 ms.
            return delays[(frameIndex + delays.length - 1) % delays.length] * 10;
        } else {
            return decoder.getFrameDelay(decoder.getCurrentIndex());
        }
    }

    @Override
    public final boolean nextFrame() {
        if (nativeDecode) {
            if (frameIndex < 0 || frame == null) {
                return false;
            }
            AnimatedGifLoader.drawBitmap(path, frameIndex, frame, false);
            frameIndex = (frameIndex + 1) % delays.length;
        } else {
            frame = decoder.decodeNextFrame();
        }
        return true;
    }

    @Override
    public final boolean metaResult(int widht, int height, int[] delays) {
        // A zero width rejects the metadata, so frameIndex stays -1 and nextFrame keeps returning
        // false.
        if (widht != 0) {
            synchronized(this) {
                this.width = widht;
                this.height = height;                
                this.delays = delays;
                frameIndex = 0;
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                return true;
            }
        } else {
            return false;
        }
    }
}
