/*
 * Parses an item list reply into its ID and a list of items, each turned into a new ChatMeta only
 * when it is read.
 */
package com.kakao.talk.item.response;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatMeta;
import com.kakao.talk.net.ResponseParser;

public final class ItemListResponse implements ResponseParser {
    private long itemId;
    private ReadableArray itemList;

    public final long getItemId() {
        return itemId;
    }

    /**
     * itemList is set only by parse, so parse has to run before this or getItemCount.
     */
    public final ChatMeta getItemAt(int i) {
        return ChatMeta.create(itemList.getObject(i));
    }

    @Override
    public final Object parse(ReadableObject readableObject) {
        itemId = readableObject.getLong(Constants.ID);
        itemList = readableObject.getArray(Constants.ITEM_LIST);
        return this;
    }

    public final int getItemCount() {
        return itemList.size();
    }
}
