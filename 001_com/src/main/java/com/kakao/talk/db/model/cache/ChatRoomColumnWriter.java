/*
 * Contract for putting one part of a room's state into ContentValues for a database write.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

public interface ChatRoomColumnWriter {
    public void writeValues(ContentValues values, ChatRoom chatRoom);
}
