package com.kakao.talk.model.link;

import com.kakao.talk.util.JsonProvider;

import java.util.List;

/**
 * Common view of V3 and legacy link messages. Serialization comes from JsonProvider.getJson.
 */
public interface LinkMessage extends JsonProvider {
    String getAppId();

    List<LinkObject> getObjects();
}
