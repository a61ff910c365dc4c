/*
 * A queued request that stores one payload into a TileDatabase. configure records the request
 * type, id, payload and extra value, and loadData later finds the database for that type through
 * TileManager and passes the values to putTile.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.tilecache.TileManager;

/**
 * 
 * Background Thread로부터 TileDatabase로 전달된 각 호출이 가능하도록 TileManager로 접근하여 TileDatabase에 Data를 넣어준다.
 *
 */
final class ResultDispatchHandler extends ApiRequest {
   private int requestType;
   private int requestId;
   private Object payload;
   private int extra;

   public ResultDispatchHandler() {
      super();
   }

   /**
    * ResponseWriteHandler passes the tile's zoom level as the type, its tile index as the id, the
    * reset stream as payload and its offset as extra.
    */
   public final void configure(int reqType, int reqId, Object payload, int extra) {
      this.requestId = reqId;
      this.requestType = reqType;
      this.payload = payload;
      this.extra = extra;
   }

   @Override
   public final void loadData(Object data, int unused, int status) {
      TileDatabase tileDatabase = null;

      // A status of -1 skips storing entirely.
      if (status != -1) {
         // Types 0, 1 and 2 map to the database with the same index and type 5 maps to index 4;
         // any other type stores nothing.
         if (requestType == 0) {
            tileDatabase = (TileDatabase)TileManager.getInstance().getTile(0);
         }
         else if (requestType == 1) {
            tileDatabase = (TileDatabase)TileManager.getInstance().getTile(1);
         }
         else if (requestType == 2) {
            tileDatabase = (TileDatabase)TileManager.getInstance().getTile(2);
         }
         else if (requestType == 5) {
            tileDatabase = (TileDatabase)TileManager.getInstance().getTile(4);
         }

         if (tileDatabase != null) {
            tileDatabase.putTile(requestId, payload, extra);
         }
      }
   }
}
