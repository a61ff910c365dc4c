/*
 * Holds config entries keyed by id. The list is built from an array, updated by merging another
 * list, and serialized back to a JSON array string. The constructor drops elements whose id
 * MessageType.fromCode maps to UNDEFINED. Looking up an absent id yields an entry backed by an
 * empty object, so callers read defaults rather than null unless building that entry throws.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.constant.JsonKeys;
import com.kakao.talk.config.MessageType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigList {
    /**
     * HashMap, so toJsonString order does not follow the input order; one entry per id.
     */
    private final Map<Integer, ConfigEntry> configs = new HashMap<>();


    public ConfigList(ReadableArray array) {
        for (int i = 0; i < array.size(); i++) {
            ReadableObject config = array.getObject(i);
            if (config != null) {
                int chatType = config.getInt(JsonKeys.ID);
                boolean undefined = MessageType.fromCode(chatType) == MessageType.UNDEFINED;
                if (!undefined) {
                    // A later array element with the same id overwrites the earlier one.
                    configs.put(chatType, new ConfigEntry(config));
                }
            }
        }
    }

    /**
     * Patch entries replace same-id entries in this list and add new ones; the patch list itself
     * is unchanged, and this list is returned for chaining.
     */
    public final ConfigList merge(ConfigList patchList) {
        for (ConfigEntry entry : patchList.configs.values()) {
            this.configs.put(entry.getId(), entry);
        }
        return this;
    }

    public final ConfigEntry get(int id) {
        if (this.configs.get(id) != null) {
            return this.configs.get(id);
        } else {
            try {
                // Not stored in the map, so a later lookup of the same id builds a fresh default
                // entry.
                return new ConfigEntry(ReadableFactory.fromObject(new JSONObject()));
            } catch (Exception e) {
                Logger.debug(e);
                return null;
            }
        }
    }

    public final String toJsonString() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (ConfigEntry config : configs.values()) {
            jsonArray.put(config.toJson());
        }
        return jsonArray.toString();
    }

    @Override
    public final String toString() {
        try {
            return toJsonString();
        } catch (JSONException e) {
            // A serialization failure yields null instead of propagating.
            return null;
        }
    }
}
