/*
 * Receives a tile's downloaded stream, which is null when loading failed.
 */
package com.nhn.android.maps.tile;

import java.io.InputStream;

public interface TileListener {
    void onTileLoaded(InputStream stream, MapTile tile, int code);
}
