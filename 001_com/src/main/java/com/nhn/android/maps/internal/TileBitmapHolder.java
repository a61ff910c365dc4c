/*
 * Holds one map tile's zoom and tile coordinates, a hash key, its pixel origin and size, a state
 * code, and two bitmaps, front and back. Bitmap replacement, swapping and recycling run under the
 * instance lock, as do state writes and getState. A bitmap is recycled as soon as it is replaced,
 * unless it is moved to the other slot. Whether setFrontBitmap keeps the old front as a back
 * buffer depends on the alternateBuffer flag, the expired state and isConfigCompatible.
 */
package com.nhn.android.maps.internal;

import android.graphics.Bitmap;
import android.os.Build;

import com.nhn.android.maps.geo.IntPoint;

public final class TileBitmapHolder {
    /**
     * RGB_565 only below API level 5 and ARGB_8888 otherwise; copyFrontBitmap falls back to it
     * when a bitmap reports no config.
     */
    public static final Bitmap.Config defaultConfig = Build.VERSION.SDK_INT < 5 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    public static final Bitmap.Config lowMemoryConfig = Bitmap.Config.ARGB_4444;
    private static boolean alternateBuffer = false;
    private static int counter = 0;
    private int zoomLevel;
    private int tileX;
    private int tileY;
    private final IntPoint origin = new IntPoint();
    private final MapRect renderParams = new MapRect();
    private int state;
    private int tileHash;
    private String label;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;

    public static int computeKey(int zoom, int tileX, int tileY) {
        // The key is the hash of the text zoom:x:y, so zoom 5 with tile 3, 7 hashes the string
        // 5:3:7.
        StringBuilder sb = new StringBuilder(14);
        sb.append(zoom).append(':').append(tileX).append(':').append(tileY);
        return sb.toString().hashCode();
    }

    public static boolean isAlternateBuffer() {
        return alternateBuffer;
    }

    public TileBitmapHolder(int zoom, int tileX, int tileY) {
        this.zoomLevel = zoom;
        this.tileX = tileX;
        this.tileY = tileY;
        this.origin.x = TileProjection.tilesToPixelsX(tileX);
        this.origin.y = TileProjection.tilesToPixelsY(tileY);
        // renderParams holds the origin object itself, so later changes to origin show through it.
        this.renderParams.origin = this.origin;
        this.renderParams.size = TileProjection.getTileSize();
        this.state = 0;
        this.frontBitmap = null;
        this.backBitmap = null;
        this.tileHash = computeKey(zoom, tileX, tileY);
        this.label = null;
    }

    private void setBackBitmap(Bitmap bitmap) {
        // Replacing the back bitmap recycles the previous one first.
        this.recycleBack();
        this.backBitmap = bitmap;
    }

    public static boolean isConfigCompatible() {
        // True whenever alternateBuffer is off; when it is on, true only if defaultConfig is
        // ARGB_4444, which neither of its two possible values is.
        return !alternateBuffer || defaultConfig == lowMemoryConfig;
    }

    private void recycleFront() {
        if (this.frontBitmap != null) {
            this.frontBitmap.recycle();
            this.frontBitmap = null;
        }
    }

    private void recycleBack() {
        if (this.backBitmap != null) {
            this.backBitmap.recycle();
            this.backBitmap = null;
        }
    }

    public final void setState(int state) {
        synchronized (this) {
            this.state = state;
        }
    }

    public final void setFrontBitmap(Bitmap bitmap) {
        synchronized (this) {
            // Outside the alternate-buffer mode, or when the state is not 6, the old front is
            // recycled and replaced.
            if (!alternateBuffer || !isStateExpired()) {
                this.recycleFront();
                this.frontBitmap = bitmap;
            } else if (!isConfigCompatible()) {
                // With incompatible configs, the new bitmap goes to the back slot and the front is
                // left as it is.
                this.setBackBitmap(bitmap);
            } else {
                // Otherwise the old front becomes the back bitmap and the previous back is
                // recycled. front is cleared before the assignment, so recycleFront does not
                // recycle the bitmap that was moved.
                this.setBackBitmap(this.frontBitmap);
                this.frontBitmap = null;
                this.recycleFront();
                this.frontBitmap = bitmap;
            }
        }
    }

    public final int getZoomLevel() {
        return this.zoomLevel;
    }

    public final int getTileX() {
        return this.tileX;
    }

    public final int getTileY() {
        return this.tileY;
    }

    /**
     * State codes as the checks below name them: 0 idle, 1 pending, 2 loading, 3 decoding, 4
     * drawn, 5 ready, 6 expired, 7 done, 8 cancelled.
     */
    public final boolean isStateDone() {
        return this.state == 7;
    }

    public final boolean isStateIdle() {
        return this.state == 0;
    }

    public final boolean isStateLoading() {
        return this.state == 2;
    }

    public final boolean isStateDecoding() {
        return this.state == 3;
    }

    public final boolean isStateDrawn() {
        return this.state == 4;
    }

    public final boolean isStateExpired() {
        return this.state == 6;
    }

    public final boolean isStateReady() {
        return this.state == 5;
    }

    public final boolean isStatePending() {
        return this.state == 1;
    }

    public final boolean isStateCancelled() {
        return this.state == 8;
    }

    public final int getState() {
        int i;
        synchronized (this) {
            i = this.state;
        }
        return i;
    }

    public final void resetState() {
        synchronized (this) {
            this.state = 0;
        }
    }

    public final int getTileHash() {
        return this.tileHash;
    }

    public final MapRect getRenderParams() {
        return this.renderParams;
    }

    public final Bitmap getFrontBitmap() {
        return this.frontBitmap;
    }

    public final Bitmap getBackBitmap() {
        return this.backBitmap;
    }

    public final Bitmap copyFrontBitmap() {
        Bitmap bitmap;
        synchronized (this) {
            if (this.frontBitmap != null) {
                // getConfig returns null for formats without a public config, and the copy then
                // uses defaultConfig. The copy is mutable and separate from the front bitmap.
                Bitmap.Config config = this.frontBitmap.getConfig();
                if (config == null) {
                    config = defaultConfig;
                }
                bitmap = this.frontBitmap.copy(config, true);
            } else {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public final void recycleAll() {
        synchronized (this) {
            this.recycleFront();
            this.recycleBack();
        }
    }

    public final void swapBuffers() {
        synchronized (this) {
            // With compatible configs the two slots swap, and the old front, now in back, is
            // recycled; otherwise the back is recycled and the front is kept.
            if (isConfigCompatible()) {
                Bitmap bitmap = this.frontBitmap;
                this.frontBitmap = this.backBitmap;
                this.backBitmap = bitmap;
            }
            this.recycleBack();
        }
    }
}
