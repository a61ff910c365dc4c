/*
 * Keeps at most one ChatMeta per MetaType, loaded from a JSON array of meta objects or filled by
 * put and putAll. Entries stored through put and putAll pass through copyIfNeeded, so a Notice
 * given by a caller is not the instance kept here. toSkeleton writes the entries back as an array
 * in MetaType declaration order.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableFactory;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class MetaDataCollection {
    private Map<MetaType, ChatMeta> metaDataMap = new EnumMap<MetaType, ChatMeta>(MetaType.class);

    /**
     * Malformed text throws JSONException to the caller.
     */
    public MetaDataCollection(String json) throws JSONException {
        this(ReadableFactory.arrayFromObject(new JSONArray(json)));
    }

    public MetaDataCollection() {
    }

    /**
     * An entry is skipped when create returns null, and a later entry of the same type replaces an
     * earlier one.
     */
    private MetaDataCollection(ReadableArray readableArray) {
        int n = readableArray.size();
        int n2 = 0;
        while (n2 < n) {
            ChatMeta chatMeta = ChatMeta.create(readableArray.getObject(n2));
            // unknown or unreadable meta types are skipped
            if (chatMeta != null) {
                this.metaDataMap.put(chatMeta.getMetaType(), chatMeta);
            }
            ++n2;
        }
    }

    /**
     * Builds a new Notice from the given one; other types are kept as given.
     */
    private static ChatMeta copyIfNeeded(ChatMeta chatMeta) {
        if (chatMeta instanceof Notice) {
            chatMeta = new Notice((Notice) chatMeta);
        }
        return chatMeta;
    }

    public final ReadableArray toSkeleton() {
        JSONArray jSONArray = new JSONArray();
        for (ChatMeta chatMeta : this.metaDataMap.values()) {
            jSONArray.put(chatMeta.toJson().toJson());
        }
        return ReadableFactory.arrayFromObject(jSONArray);
    }

    public final ChatMeta put(ChatMeta chatMeta) {
        chatMeta = MetaDataCollection.copyIfNeeded(chatMeta);
        return this.metaDataMap.put(chatMeta.getMetaType(), chatMeta);
    }

    public final ChatMeta get(MetaType metaType) {
        return this.metaDataMap.get(metaType);
    }

    public final void putAll(MetaDataCollection metaDataCollection) {
        for (MetaType metaType : metaDataCollection.metaDataMap.keySet()) {
            ChatMeta chatMeta = MetaDataCollection.copyIfNeeded(metaDataCollection.metaDataMap.get(metaType));
            this.metaDataMap.put(chatMeta.getMetaType(), chatMeta);
        }
    }
}
