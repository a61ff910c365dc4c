/*
 * Stores pending tiles by key and lets callers remove or clear them.
 */
package com.nhn.android.maps.tile;

public interface TileCache {
    void clear();

    void removeTile(int key, boolean force);

    void addTile(MapTile tile);
}
