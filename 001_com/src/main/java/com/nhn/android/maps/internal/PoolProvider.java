/*
 * Serves TileSource requests by creating a type-101 request through ApiRequest.create, cast to
 * TileLoadFilter, and configuring it per method: appendKey for the current entry, setLevel with
 * the key for an indexed entry, and restrictToType for the next one. A null from create is
 * returned as is.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.tilecache.TileEntry;
import com.nhn.android.tilecache.TileSource;

final class PoolProvider implements TileSource {
   final MapMessenger owner;

   PoolProvider(MapMessenger owner) {
      this.owner = owner;
   }

   @Override
   public final TileEntry getCurrentEntry() {
      TileLoadFilter tile = (TileLoadFilter)ApiRequest.create(101);
      if (tile != null) {
         tile.appendKey();
      }
      return tile;
   }

   @Override
   public final TileEntry getEntryAt(int key) {
      TileLoadFilter tile = (TileLoadFilter)ApiRequest.create(101);
      if (tile != null) {
         tile.setLevel(key);
      }
      return tile;
   }

   @Override
   public final TileEntry getNextEntry() {
      TileLoadFilter tile = (TileLoadFilter)ApiRequest.create(101);
      if (tile != null) {
         tile.restrictToType();
      }
      return tile;
   }
}
