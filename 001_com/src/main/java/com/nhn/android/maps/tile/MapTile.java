/*
 * Represents one tile download request and passes downloaded data to a TileListener. The key is
 * derived from zoom and tile index, and TileDownloader uses it to drop duplicate requests. Status
 * starts at 0, and markLoaded sets it to 8. The bitmap is set from outside and released with
 * recycleBitmap.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;

import com.nhn.android.tilecache.TileEntry;

import java.io.InputStream;

/**
 * Tile request queued by TileDownloader. The TileEntry accessors carry other fields: getX is the
 * load status, getY is the cache key and getPriority is the priority.
 */
public final class MapTile implements TileEntry {
    private final int priority;
    private final int zoom;
    private final int tileIndex;
    private final int key;
    private final TileListener listener;
    private Bitmap bitmap;
    private int status;

    /**
     * Hashes the text "zoom:tileIndex", so zoom 7 and index 42 give the hash code of "7:42".
     */
    public static int computeKey(int zoom, int tileIndex) {
        StringBuilder builder = new StringBuilder();
        builder.append(zoom);
        builder.append(':');
        builder.append(tileIndex);
        return builder.toString().hashCode();
    }

    public MapTile(String url, int zoom, int tileIndex, int priority, TileListener listener) {
        this.priority = priority;
        this.key = computeKey(zoom, tileIndex);
        this.url = url;
        this.zoom = zoom;
        this.tileIndex = tileIndex;
        this.listener = listener;
        this.bitmap = null;
        this.status = 0;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final void setLastAccess(long time) {
    }

    @Override
    public final int getX() {
        return this.status;
    }

    @Override
    public final int getY() {
        return this.key;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    public final int getZoomLevel() {
        return this.zoom;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final int getTileIndex() {
        return this.tileIndex;
    }

    @Override
    public final void loadData(Object data, int offset, int code) {
        if (this.listener != null) {
            InputStream stream;
            if (data instanceof InputStream) {
                stream = (InputStream) data;
            } else {
                stream = null;
            }

            this.listener.onTileLoaded(stream, this, code);
        }

    }

    /**
     * Status 8 is the value MessageQueue.removeStale drops through getX.
     */
    public final void markLoaded() {
        this.status = 8;
    }

    /**
     * The bitmap is set to null after recycling, so a second call does nothing and getBitmap then
     * returns null.
     */
    public final void recycleBitmap() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

    }

    private final String url;
}
