/*
 * Column definition that reads the id of the last chat in a response's chat array, named
 * lastChatId with end marker "eof".
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.ColumnDef;

final class LastChatIdColumn implements ColumnDef {
   @Override
   public final long readLastChatId(ReadableObject root) {
      long result = 0L;
      ReadableArray chats = root.getArray(Constants.KEY_CHATS);
      int chatLen;
      // An empty array gives 0; otherwise the last element's id is returned, e.g. three chats give
      // the id of the element at index 2.
      if((chatLen = chats.size()) > 0) {
         ReadableObject lastChat;
         result = (lastChat = chats.getObject(chatLen - 1)).getLong(Constants.KEY_CHAT_ID);
      }

      return result;
   }

   @Override
   public final String getEofMarker() {
      return "eof";
   }

   @Override
   public final String getColumnName() {
      return "lastChatId";
   }

   LastChatIdColumn() {
      this((byte)0);
   }

   private LastChatIdColumn(byte ignored) {
   }

}
