package com.nhn.android.maps.internal;

import android.os.Handler;

import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.maps.tile.TileCache;
import com.nhn.android.tilecache.TileManager;
import com.nhn.android.tilecache.TileSource;

/**
 * Implements TileCache by turning cache calls into requests queued on the TileManager.
 */
public final class MapMessenger implements TileCache {
    private static MapMessenger instance = null;
    private final TileSource listener = new PoolProvider(this);

    /**
     * Each instance registers its own listener with the TileManager when it is constructed.
     */
    public MapMessenger() {
        TileManager.getInstance().setListener(this.listener);
    }

    /**
     * Always returns true, even when no request was created or no TileManager was there to queue
     * it.
     */
    public static boolean sendMapAppInfoRequest(Handler handler) {
        ApiRequest create = ApiRequest.create(0);
        if (create != null) {
            create.requestMapAppInfo(handler);
            TileManager tileManager = TileManager.getInstance();
            if (tileManager != null) {
                tileManager.addToQueue(create);
            }
        }
        return true;
    }

    public static boolean sendAddressRequest(Handler handler, double d, double d2) {
        ApiRequest create = ApiRequest.create(1);
        if (create != null) {
            create.requestAddressForCoord(handler, d, d2);
            TileManager tileManager = TileManager.getInstance();
            if (tileManager != null) {
                tileManager.addToQueue(create);
            }
        }
        return true;
    }

    /**
     * Queued with the highest possible priority. The int is passed through as the request result.
     */
    public static boolean sendValueRequest(Handler handler, int i) {
        ApiRequest create = ApiRequest.create(54);
        if (create != null) {
            create.handler = handler;
            create.requestKind = 0;
            create.responseType = 54;
            create.priority = Integer.MAX_VALUE;
            create.result = Integer.valueOf(i);
            TileManager tileManager = TileManager.getInstance();
            if (tileManager != null) {
                tileManager.addToQueue(create);
            }
        }
        return true;
    }

    /**
     * Created lazily on first call, without locking.
     */
    public static MapMessenger getInstance() {
        if (instance == null) {
            instance = new MapMessenger();
        }
        return instance;
    }

    @Override
    public final void clear() {
        TileManager.getInstance().flushCaches();
    }

    @Override
    public final void removeTile(int key, boolean force) {
        TileManager tileManager = TileManager.getInstance();
        if (force) {
            tileManager.fetchTile(key);
        } else {
            tileManager.prefetchTile(key);
        }
    }

    @Override
    public final void addTile(MapTile mapTile) {
        // The tile is marked loaded before the request is built, so it stays marked even if
        // nothing is queued.
        mapTile.markLoaded();
        ApiRequest create = ApiRequest.create(8);
        if (create != null) {
            create.responseType = 8;
            create.result = mapTile;
            create.url = mapTile.getUrl();
            TileManager tileManager = TileManager.getInstance();
            if (tileManager != null) {
                tileManager.addToQueue(create);
            }
        }
    }
}
