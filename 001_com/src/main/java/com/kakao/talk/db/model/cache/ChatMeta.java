/*
 * Base for chat room metadata entries, each carrying a MetaType and a revision that are also kept
 * in a JSON properties object for subclasses to extend. create builds the concrete subclass from a
 * readable object. Both constructors seed properties through putDefaults before any subclass code
 * runs.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatMeta {
    private final long revision;
    private final MetaType metaType;
    protected JSONObject properties = new JSONObject();

    /**
     * Only a Notice type yields an object; any other type, including None for unknown codes, and
     * any read error return null after logging.
     */
    public static ChatMeta create(ReadableObject readableObject) {
        try {
            MetaType metaType = MetaType.fromCode(readableObject.getInt(Constants.TYPE));
            switch (metaType) {
                case Notice: {
                    return new Notice(readableObject);
                }
            }
            return null;
        }
        catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    protected ChatMeta(MetaType metaType, long l) {
        this.metaType = metaType;
        this.revision = l;
        this.putDefaults();
    }

    protected ChatMeta(ReadableObject readableObject) {
        this.metaType = MetaType.fromCode(readableObject.getInt(Constants.TYPE));
        this.revision = readableObject.getLong(Constants.REVISION);
        this.putDefaults();
    }

    /**
     * Writes the type code and revision into properties; a JSONException is turned into
     * IllegalStateException, so construction fails rather than yield a meta without them.
     */
    private void putDefaults() {
        try {
            this.properties.put(Constants.TYPE, this.metaType.getCode());
            this.properties.put(Constants.REVISION, this.revision);
            return;
        }
        catch (JSONException e) {
            Logger.error(e);
            throw new IllegalStateException("Default properties are wrong.");
        }
    }

    public abstract ReadableObject toJson();

    public final MetaType getMetaType() {
        return this.metaType;
    }

    public final long getRevision() {
        return this.revision;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[metaType: " + this.metaType + "], ");
        stringBuilder.append("[revision: " + this.revision + "], ");
        return stringBuilder.toString();
    }
}
