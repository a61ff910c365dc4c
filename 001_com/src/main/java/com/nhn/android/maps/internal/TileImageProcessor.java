/*
 * Turns downloaded tile streams into bitmaps and merges them into a tile's layers. onTileLoaded
 * checks that the arriving layer matches what the tile's state expects. It then decodes and scales
 * the image, either blends it onto the tile's existing bitmap or makes it the tile's bitmap, and
 * sends the tile to a Handler bound to the constructing thread. applyBitmap moves a holder through
 * its states, requesting the next overlay layer or marking it complete (7), and hands each
 * delivered holder to the renderer.
 */
package com.nhn.android.maps.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.nhn.android.maps.geo.IntPoint;
import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.maps.tile.TileListener;

import java.io.InputStream;

public final class TileImageProcessor implements TileListener {
    final TileController cache;
    private final Handler handler;
    private final Paint paint;
    final TileRenderer transformer;

    public TileImageProcessor(TileController tileLoader, TileRenderer tileRenderer) {
        this.paint = new Paint();
        this.handler = new Handler(new BitmapMessageCallback(this));
        this.cache = tileLoader;
        this.transformer = tileRenderer;
        // 204 of 255 is 80% opacity.
        this.paint.setAlpha(204);
    }

    /**
     * Stores a loaded layer bitmap in the holder and queues the next layer if one is still needed.
     * Returns true if the holder was handed to the renderer.
     */
    static boolean applyBitmap(TileImageProcessor processor, TileBitmapHolder holder, Bitmap bitmap, int layer) {
        boolean delivered = true;
        if (holder != null) {
            // The base layer is accepted only while loading and only when its layer matches the
            // cache's zoom state index. With one overlay, bicycle is chosen ahead of traffic, then
            // satellite; with no overlays the holder is complete (7).
            if (holder.isStateLoading() && processor.cache.getZoomStateIndex() == layer) {
                holder.setFrontBitmap(bitmap);
                if (processor.cache.getOverlayCount() > 0) {
                    Preconditions.checkNotNull(holder);
                    int overlayCount = processor.cache.getOverlayCount();
                    if (overlayCount == 1 && processor.cache.isBicycleEnabled()) {
                        holder.setState(6);
                        processor.cache.onBicycleTileReady(holder);
                    } else if (overlayCount == 1 && processor.cache.isTrafficEnabled()) {
                        holder.setState(4);
                        processor.cache.onTrafficTileReady(holder);
                    } else if (overlayCount == 1 && processor.cache.isSatelliteEnabled()) {
                        holder.setState(5);
                        processor.cache.onSatelliteTileReady(holder);
                    } else {
                        // Several overlays, or one overlay with none of the three flags set, go to
                        // state 3 with a layer-2 request.
                        holder.setState(3);
                        processor.cache.requestLayer2(holder);
                    }
                } else {
                    holder.setState(7);
                }
            } else if (holder.isStateDecoding() && layer == 2) {
                // For layer 2 arriving while decoding, with exactly two overlays, traffic is
                // chosen ahead of bicycle, the reverse of the one-overlay order; otherwise the
                // tile is complete.
                holder.setFrontBitmap(bitmap);
                Preconditions.checkNotNull(holder);
                int overlayCount = processor.cache.getOverlayCount();
                if (overlayCount == 2 && processor.cache.isTrafficEnabled()) {
                    holder.setState(4);
                    processor.cache.onTrafficTileReady(holder);
                } else if (overlayCount == 2 && processor.cache.isBicycleEnabled()) {
                    holder.setState(6);
                    processor.cache.onBicycleTileReady(holder);
                } else if (overlayCount == 2 && processor.cache.isSatelliteEnabled()) {
                    holder.setState(5);
                    processor.cache.onSatelliteTileReady(holder);
                } else {
                    holder.setState(7);
                }
            } else {
                Preconditions.checkNotNull(holder);
                // The last layers end the chain: drawn with layer 3, expired with layer 4, or
                // ready with layer 5 sets state 7. Any other pairing is dropped without rendering.
                if (holder.isStateDrawn() && layer == 3 || holder.isStateExpired() && layer == 4
                        || holder.isStateReady() && layer == 5) {
                    holder.setFrontBitmap(bitmap);
                    holder.setState(7);
                } else {
                    delivered = false;
                }
            }
        } else {
            delivered = false;
        }
        if (delivered) {
            processor.transformer.render(holder);
        }
        return delivered;
    }

    @Override
    public final void onTileLoaded(InputStream inputStream, MapTile mapTile, int code) {
        // A null tile or stream ends the call without sending anything to the handler.
        if (mapTile == null) {
            new StringBuilder("processData: tileData is null, errCode=").append(code).toString();
        } else if (inputStream != null) {
            boolean loadable;
            // The tile's zoom level serves as its layer number throughout.
            int layer = mapTile.getZoomLevel();
            IntPoint intPoint = new IntPoint(-1, -1);
            int tileState = this.cache.getTileState(mapTile.getTileIndex());
            // Each state expects one layer: 3 expects layer 2, 4 expects 3, 6 expects 4, 5 expects
            // 5, and 2 expects the current zoom state index. On a mismatch the state becomes 8, so
            // the stream is neither decoded nor posted.
            if (tileState == 3 && layer != 2) {
                tileState = 8;
            } else if (tileState == 4 && layer != 3) {
                tileState = 8;
            } else if (tileState == 6 && layer != 4) {
                tileState = 8;
            } else if (tileState == 5 && layer != 5) {
                tileState = 8;
            } else if (tileState == 2 && layer != this.cache.getZoomStateIndex()) {
                tileState = 8;
            }
            // Any other state, including the mismatch value 8, skips decoding and sends nothing.
            if (tileState == 2 || tileState == 3 || tileState == 4 || tileState == 6 || tileState == 5) {
                loadable = true;
            } else {
                loadable = false;
            }
            if (loadable) {
                Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                // A failed decode is retried once by fetching the URL directly.
                if (decoded == null) {
                    new StringBuilder("processData: retry loading url=").append(mapTile.getUrl()).toString();
                    decoded = HttpBitmapLoader.loadBitmap(mapTile.getUrl());
                }
                Bitmap.Config config = TileBitmapHolder.defaultConfig;
                // Layer-4 images use the low-memory config when the default is not compatible; the
                // same check below keeps them from being blended.
                if (!TileBitmapHolder.isConfigCompatible() && layer == 4) {
                    config = TileBitmapHolder.lowMemoryConfig;
                }
                Bitmap scaleBitmap = this.transformer.scaleBitmap(decoded, intPoint, config);
                // When scaling returns a new bitmap, the decoded one is recycled; when it returns
                // null or the same bitmap, the decoded one is used as it is.
                if (scaleBitmap != null && scaleBitmap != decoded) {
                    if (decoded != null) {
                        decoded.recycle();
                    }
                } else {
                    scaleBitmap = decoded;
                }
                if (scaleBitmap != null) {
                    Preconditions.checkNotNull(scaleBitmap);
                    Preconditions.checkNotNull(mapTile);
                    boolean blendOntoTile;
                    // State 6 (layer 4) blends only when the config is compatible, since otherwise
                    // it may use the low-memory config chosen above. States 3, 4 and 5 always
                    // blend, and state 2 replaces the tile bitmap.
                    if (tileState == 6) {
                        blendOntoTile = TileBitmapHolder.isConfigCompatible();
                    } else if (tileState == 3 || tileState == 4 || tileState == 6 || tileState == 5) {
                        blendOntoTile = true;
                    } else {
                        blendOntoTile = false;
                    }
                    if (blendOntoTile) {
                        Bitmap bitmap = this.cache.getTileBitmap(mapTile.getTileIndex());
                        // If the tile has no bitmap yet, the overlay is not applied and the tile
                        // gets no new bitmap.
                        if (bitmap != null) {
                            Canvas canvas = new Canvas(bitmap);
                            Paint paint = null;
                            // Only layer 3 uses the 80% paint; a null paint draws the other layers
                            // with their own alpha.
                            if (mapTile.getZoomLevel() == 3) {
                                paint = this.paint;
                            }
                            canvas.drawBitmap(scaleBitmap, 0.0f, 0.0f, paint);
                            scaleBitmap.recycle();
                            mapTile.setBitmap(bitmap);
                        }
                    } else {
                        mapTile.setBitmap(scaleBitmap);
                    }
                } else {
                    new StringBuilder("processData: imageData failed to decode url=").append(mapTile.getUrl()).toString();
                }
                // Sent even when decoding failed, so every loadable tile is reported to the
                // handler on the constructing thread.
                this.handler.sendMessage(Message.obtain(this.handler, 0, mapTile));
            }
        }
    }
}
