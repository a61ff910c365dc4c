/*
 * Kinds of chat room metadata with integer codes. fromCode returns None for any unknown code, so 7
 * gives None, which ChatMeta.create turns into null.
 */
package com.kakao.talk.db.model.cache;

public enum MetaType {
    None(0),
    Notice(1);
    
    private final int code;

    private MetaType(int code) {
        this.code = code;
    }

    public static MetaType fromCode(int n) {
        for (MetaType metaType : MetaType.values()) {
            if (metaType.code != n) continue;
            return metaType;
        }
        return None;
    }

    public final int getCode() {
        return this.code;
    }
}
