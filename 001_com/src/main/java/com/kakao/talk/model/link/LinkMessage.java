package com.kakao.talk.model.link;

import com.kakao.talk.util.JsonProvider;

import java.util.List;

/**
 * Common view of V3 and legacy link messages. Serialization comes from JsonProvider.getJson.
 */
public interface LinkMessage extends JsonProvider {
    String getAppId();

    List<LinkObject> getObjects();

    /**
     * The message text: the first TEXT object with a non-empty message, or null when there is
     * none (an image-only link).
     */
    default String getText() {
        List<LinkObject> objects = getObjects();
        if (objects != null) {
            for (LinkObject linkObject : objects) {
                String msg = linkObject.getMsg();
                if (linkObject.getType() == LinkType.TEXT && msg != null && msg.length() > 0) {
                    return msg;
                }
            }
        }
        return null;
    }
}
