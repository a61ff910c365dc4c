/*
 * Handles message code 0 carrying a MapTile. It finds the owner's cached holder for that tile
 * index and applies the tile's bitmap to it at the tile's zoom level. Any other message returns
 * false, so the Handler's own handleMessage runs.
 */
package com.nhn.android.maps.internal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.nhn.android.maps.tile.MapTile;

final class BitmapMessageCallback implements Handler.Callback {
   final TileImageProcessor owner;

   BitmapMessageCallback(TileImageProcessor owner) {
      this.owner = owner;
   }

   @Override
   public boolean handleMessage(Message msg) {
      if (msg.what != 0) {
         return false;
      }

      if (msg.obj instanceof MapTile) {
         MapTile mapTile = (MapTile)msg.obj;
         TileBitmapHolder bitmapTile = owner.cache.getTile(mapTile.getTileIndex());
         Bitmap img = mapTile.getBitmap();
         // When applyBitmap returns false, the tile is told to recycle its bitmap; a tile with no
         // bitmap is skipped but still counts as handled.
         if (img != null && !TileImageProcessor.applyBitmap(owner, bitmapTile, img, mapTile.getZoomLevel())) {
            mapTile.recycleBitmap();
         }

         return true;
      } else {
         return false;
      }
   }
}
