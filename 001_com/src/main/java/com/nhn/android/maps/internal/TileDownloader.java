/*
 * Downloads map tiles one at a time on a background looper thread. addTile stores a tile under its
 * getY key and sends message 1 to the loader thread. That thread's handler calls loadNextTile
 * until the map is empty. Each call takes the highest-priority tile out of the map under the map
 * lock, then fetches it over HTTP without the lock held. The tile's loadData receives the response
 * stream on HTTP 200 and null otherwise. startLoader must run before addTile or stopLoader.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.maps.tile.TileCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public final class TileDownloader implements TileCache {
    private static TileDownloader instance = null;
    private final HashMap<Integer, MapTile> tiles = new HashMap<>(25);
    private TileLoaderThread loaderThread = null;

    private TileDownloader() {
    }

    /**
     * Creates the single instance on the first call and returns it afterwards.
     */
    public static TileDownloader getInstance() {
        if (instance == null) {
            instance = new TileDownloader();
        }

        return instance;
    }

    /**
     * Returns false only when no tile is pending. A failed download still returns true, so the
     * loader moves on to the next tile.
     */
    final boolean loadNextTile() {
        MapTile tile = null;
        synchronized (this.tiles) {
            if (this.tiles.size() > 0) {
                Iterator<MapTile> iterator = this.tiles.values().iterator();

                // pick the pending tile with the highest priority and take it out of the map
                while (true) {
                    if (!iterator.hasNext()) {
                        if (tile != null) {
                            // Removing the chosen tile inside the lock means no other caller can
                            // pick it as well. The network work below then runs without blocking
                            // addTile.
                            this.tiles.remove(tile.getY());
                        }
                        break;
                    }

                    MapTile candidate = iterator.next();
                    // Strict less-than keeps the first tile seen among equal priorities, and
                    // HashMap iteration order decides which one that is.
                    if (tile == null || tile.getPriority() < candidate.getPriority()) {
                        tile = candidate;
                    }
                }
            }
        }

        if (tile == null) {
            return false;
        } else {
            HttpURLConnection connection = null;
            InputStream stream = null;
            try {
                URL url = new URL(tile.getUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setDoOutput(false);
                connection.setReadTimeout(10000);
                connection.connect();
                // Any status other than 200 is reported as a null stream, the same as an
                // exception.
                if (connection.getResponseCode() == 200) {
                    stream = connection.getInputStream();
                    // loadData has to finish reading the stream before it returns, because the
                    // stream is closed right after.
                    tile.loadData(stream, 0, 0);
                    stream.close();
                } else {
                    tile.loadData((Object) null, 0, 0);
                }

                connection.disconnect();
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                builder.append("loadTile => error: ");
                String message = e.getMessage();
                builder.append(message).toString();
                tile.loadData((Object) null, 0, 0);
            } finally {
                // Also runs after the explicit close and disconnect above, so closing twice is
                // expected here.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return true;
        }
    }

    @Override
    public final void clear() {
        synchronized (this.tiles) {
            this.tiles.clear();
        }
    }

    @Override
    public final void removeTile(int key, boolean force) {
        synchronized (this.tiles) {
            if (this.tiles.containsKey(key) && this.tiles.get(key) != null) {
                this.tiles.remove(key);
            }
        }
    }

    @Override
    public final void addTile(MapTile tile) {
        synchronized (this.tiles) {
            int key = tile.getY();
            // A tile whose key is already queued is ignored, so the first request for that key
            // wins.
            if (!this.tiles.containsKey(key)) {
                this.tiles.put(key, tile);
            }
        }

        // The signal is sent even when the tile was a duplicate. It needs startLoader to have run
        // and the loader thread to have created its handler.
        this.loaderThread.getHandler().sendEmptyMessage(1);
    }

    public final void startLoader() {
        this.loaderThread = new TileLoaderThread(this);
        this.loaderThread.start();
    }

    public final void stopLoader() {
        Preconditions.checkNotNull(this.loaderThread);
        // Quitting the looper stops loading, but tiles still in the map remain until clear is
        // called.
        this.loaderThread.quitLooper();
    }

}
