/*
 * Parses a query response and posts one message coded requestKind to handler. The message carries
 * the QueryResult on success, or a TileKey: built from the result when it has an error, 1125 when
 * parsing yields nothing, or the status when the request did not return a stream with 1030.
 */
package com.nhn.android.maps.internal;

import android.os.Message;

import java.io.InputStream;

/**
 * 
 * 서버로부터 받은 QueryResult Data Stream을 파싱한다.
 *
 */
final class StreamParseHandler extends ApiRequest {

   public StreamParseHandler() {
      super();
   }

   @Override
   public final void loadData(Object data, int exceedCode, int status) {
      
      if (data != null && status == 1030) {
         InputStream istream = (InputStream)data;
         
         QueryResult result = null;
         // Parse exceptions are swallowed and leave result null, which is reported as 1125; the
         // stream is closed in every case.
         try {
            result = (QueryResult)new XmlResponseReader(istream, 1).parseResponse();
         } catch (Exception e) {
         } finally {
            try {
               istream.close();
            } catch (Exception e) {}
         }

         if (result != null) {
            // A parsed result with an error set is wrapped in a TileKey built from that result
            // rather than posted directly.
            if (result.error != null) {
               TileKey key = new TileKey((QueryResult)result);
               Message msg = Message.obtain(handler, requestKind, key);
               handler.sendMessage(msg);
            }
            else {
               Message msg = Message.obtain(handler, requestKind, result);
               handler.sendMessage(msg);
            }
         }
         else {
            TileKey key = new TileKey(1125);
            Message msg = Message.obtain(handler, requestKind, key);
            handler.sendMessage(msg);
         }
      }
      else {
         // A null stream, or any status other than 1030, is forwarded as the TileKey code.
         final TileKey key = new TileKey(status);
         Message msg = Message.obtain(handler, requestKind, key);
         
         handler.sendMessage(msg);
      }
      
   }
}
