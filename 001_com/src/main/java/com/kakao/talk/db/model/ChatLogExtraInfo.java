package com.kakao.talk.db.model;

import java.util.List;

import org.json.JSONObject;

/**
 * @see LayoutType
 * @see PrimitiveObjectType
 * @see ExtraType
 * The components list is kept as read, whatever its element type.
 */

public final class ChatLogExtraInfo {
    private ExtraType type;
    private PrimitiveObjectType primObjType;
    private LayoutType layoutType;
    private JSONObject subExtra;
    private List<?> extraCompList;

    /**
     * Joins all five fields into one line; subExtra and extraCompList must be non-null, as both
     * are dereferenced here.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("type= " + type);
        builder.append(", prim_obj_type= " + primObjType);
        builder.append(", layout_type= " + layoutType);
        builder.append(", subExtra= " + subExtra.toString());
        builder.append(", extraCompList= " + extraCompList.toString());

        return builder.toString();
    }
}
