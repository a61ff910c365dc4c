/*
 * Parses a single-item reply into its ID and one ChatMeta built at parse time; the getters return
 * 0 and null until parse has run.
 */
package com.kakao.talk.item.response;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatMeta;
import com.kakao.talk.net.ResponseParser;

public final class ItemResponse implements ResponseParser {
    private ChatMeta item;
    private long itemId;

    public final long getItemId() {
        return itemId;
    }

    @Override
    public final Object parse(ReadableObject readableObject) {
        itemId = readableObject.getLong(Constants.ID);
        item = ChatMeta.create(readableObject.getObject(Constants.ITEM));
        return this;
    }

    public final ChatMeta getItem() {
        return item;
    }
}
