/*
 * A column writer that ChatRoomEditor.mergeSettings pairs with SettingsApplier; toContentValues
 * calls it only once applyChange has enabled the pair, which SettingsApplier always does.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

final class SettingsColumn
implements ChatRoomColumnWriter {
    final ChatRoomEditor owner;

    SettingsColumn(ChatRoomEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void writeValues(ContentValues contentValues, ChatRoom chatRoom) {
        // Writes the room's settings JSON into column "v".
        contentValues.put("v", chatRoom.getSettingsJson());
    }
}
