/*
 * Forwards tile cache calls to the TileManager singleton and builds queued ApiRequest objects for
 * map-app info, address lookups, plain values and loaded tiles. Each static sender takes a request
 * from ApiRequest.create, fills it and adds it to TileManager's queue. If create returns null or
 * no TileManager exists, nothing is queued, yet the method still returns true. Constructing the
 * instance registers a PoolProvider as TileManager's listener, and getInstance creates that
 * instance on first use.
 */
package com.nhn.android.maps.internal;

import android.os.Handler;

import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.maps.tile.TileCache;
import com.nhn.android.tilecache.TileManager;
import com.nhn.android.tilecache.TileSource;

public final class MapMessenger implements TileCache {
    private static MapMessenger instance = null;
    private final TileSource listener = new PoolProvider(this);

    public MapMessenger() {
        TileManager.getInstance().setListener(this.listener);
    }

    public static boolean sendMapAppInfoRequest(Handler handler) {
        ApiRequest request = ApiRequest.create(0);
        if (request != null) {
            request.requestMapAppInfo(handler);
            TileManager tileManager = TileManager.getInstance();
            if (tileManager != null) {
                tileManager.addToQueue(request);
            }
        }
        return true;
    }

    public static boolean sendAddressRequest(Handler handler, double d, double d2) {
        ApiRequest request = ApiRequest.create(1);
        if (request != null) {
            request.requestAddressForCoord(handler, d, d2);
            TileManager tileManager = TileManager.getInstance();
            if (tileManager != null) {
                tileManager.addToQueue(request);
            }
        }
        return true;
    }

    public static boolean sendValueRequest(Handler handler, int result) {
        ApiRequest request = ApiRequest.create(54);
        if (request != null) {
            request.handler = handler;
            // The request is filled by hand rather than through a request method: the handler, a
            // requestKind of 0, a response type of 54 matching the create argument, a priority of
            // Integer.MAX_VALUE, and the boxed value as its result.
            request.requestKind = 0;
            request.responseType = 54;
            request.priority = Integer.MAX_VALUE;
            request.result = Integer.valueOf(result);
            TileManager tileManager = TileManager.getInstance();
            if (tileManager != null) {
                tileManager.addToQueue(request);
            }
        }
        return true;
    }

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
            // force selects fetchTile, otherwise prefetchTile, and each is given the key.
            tileManager.fetchTile(key);
        } else {
            tileManager.prefetchTile(key);
        }
    }

    @Override
    public final void addTile(MapTile mapTile) {
        // The tile is marked loaded before a request of type 8 is queued carrying the tile and its
        // URL.
        mapTile.markLoaded();
        ApiRequest request = ApiRequest.create(8);
        if (request != null) {
            request.responseType = 8;
            request.result = mapTile;
            request.url = mapTile.getUrl();
            TileManager tileManager = TileManager.getInstance();
            if (tileManager != null) {
                tileManager.addToQueue(request);
            }
        }
    }
}
