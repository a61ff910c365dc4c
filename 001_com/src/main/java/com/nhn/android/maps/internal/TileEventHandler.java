/*
 * A tile-cache filter that acts on an entry according to its X value. For X 8, when
 * ApiConfig.enabled, it tries to serve the entry's MapTile from a TileDatabase chosen by the
 * tile's zoom level. For X 12 and 54 it loads empty data. accept returns true only when it handled
 * the entry, and false otherwise.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.tilecache.TileEntry;
import com.nhn.android.tilecache.TileFilter;
import com.nhn.android.tilecache.TileManager;

public final class TileEventHandler
  implements TileFilter
{
  private static TileEventHandler instance = null;

  /**
   * Created on the first call and the same object is returned afterwards.
   */
  public static TileEventHandler getInstance()
  {
    if (instance == null)
      instance = new TileEventHandler();
    return instance;
  }

  @Override
  public final boolean accept(Object object)
  {
    TileEntry entry = (TileEntry) object;
    switch (entry.getX())
    {
    case 8:
      if (ApiConfig.enabled)
      {
        MapTile tile = (MapTile) ((ApiRequest) entry).result;
        if (tile != null)
        {
          TileDatabase database;
          // Zoom levels 0, 1 and 2 use the managed tile with the same index, and zoom 5 shares
          // index 2. Any other zoom has no database and ends in false.
          if (tile.getZoomLevel() == 0)
            database = (TileDatabase) TileManager.getInstance().getTile(0);
          else if (tile.getZoomLevel() == 1)
            database = (TileDatabase) TileManager.getInstance().getTile(1);
          else if (tile.getZoomLevel() == 2)
            database = (TileDatabase) TileManager.getInstance().getTile(2);
          else if (tile.getZoomLevel() == 5)
            database = (TileDatabase) TileManager.getInstance().getTile(2);
          else
            database = null;
          if (database != null)
          {
            TileData data = database.getTile(tile.getTileIndex());
            // A cache miss leaves the tile untouched and falls through to false.
            if (data != null)
            {
              tile.loadData(data.stream, data.count, 1030);
              return true;
            }
          }
        }
      }
      break;
    // Both values load null data with count 0 and code 0 and count as handled.
    case 12:
    case 54:
      entry.loadData(null, 0, 0);
      return true;
    default:
      break;
    }
    return false;
  }
}
