package com.nhn.android.maps.internal;

import com.nhn.android.maps.tile.MapTile;
import com.nhn.android.tilecache.TileManager;

import java.io.IOException;

/**
 * 
 * 서버로부터 받은 Map Tile Data를 타일에 로드한다.
 *
 */
final class ResponseWriteHandler extends ApiRequest {

   public ResponseWriteHandler() {
      super();
   }

   @Override
   public final void loadData(Object data, int offset, int status) {
      // Only status 1030 with a stream is cached. Any other result, including a null data, goes to
      // the tile unchanged.
      if (data != null && status == 1030) {
         MapTile mapTile = (MapTile)result;
         mapTile.loadData(data, offset, status);
         
         if (ApiConfig.enabled) {
            // 원본 데이터 백업, 1030번 포맷 캐시에 넣음
            OptionalGzipInputStream stream = (OptionalGzipInputStream)data;
            // The tile has already read this stream; it is reset before the same object goes to
            // the background cache request.
            stream.reset();
            ResultDispatchHandler trandler = (ResultDispatchHandler)ApiRequest.create(12);
            Preconditions.checkNotNull(trandler);
            trandler.handler = null;
            trandler.requestKind = requestKind;
            trandler.responseType = 12;
            
            // 백그라운드로 보냄
            trandler.configure(mapTile.getZoomLevel(), mapTile.getTileIndex(), data, offset);
            TileManager.getInstance().addToQueue(trandler);
         }

         try {
            ((OptionalGzipInputStream)data).close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      } else {
         ((MapTile)result).loadData(data, offset, status);
      }      
   }
}
