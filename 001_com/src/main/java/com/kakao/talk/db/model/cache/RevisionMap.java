/*
 * Maps each MetaType to a revision number read from a JSON object whose keys are type codes
 * written as decimal strings.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RevisionMap {
    private Map<MetaType, Long> revisions = new EnumMap<MetaType, Long>(MetaType.class);

    public RevisionMap(String json) throws JSONException {
        this(ReadableFactory.fromObject(new JSONObject(json)));
    }

    private RevisionMap(ReadableObject readableObject) {
        Iterator<String> iterator = readableObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // A non-numeric key throws NumberFormatException; unknown codes all become None, so
            // the last such key wins.
            MetaType metaType = MetaType.fromCode(Integer.valueOf(key));
            this.revisions.put(metaType, readableObject.getLong(key));
        }
    }

    public final long getRevision(MetaType metaType) {
        // Unboxes the stored Long, so asking for a type with no entry throws NullPointerException.
        return this.revisions.get(metaType);
    }

    public final List<MetaType> getMetaTypes() {
        return new ArrayList<MetaType>(this.revisions.keySet());
    }
}
