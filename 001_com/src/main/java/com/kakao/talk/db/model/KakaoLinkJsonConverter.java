/*
 * In non-release builds, logs link message JSON with each wire key replaced by the LinkParamKey
 * name or names that use it. In release builds the lookup map stays empty and convertJson does
 * nothing.
 */
package com.kakao.talk.db.model;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON converter for development builds.
 */
public final class KakaoLinkJsonConverter {
    private static Map<String, String> linkKeyMap = new HashMap<String, String>();

    static {
        if (ServerHosts.nonReleaseBuild) {
            for (LinkParamKey linkParamKey : LinkParamKey.values()) {
                String origin = linkKeyMap.get(linkParamKey.getParamName());
                if (origin == null) {
                    linkKeyMap.put(linkParamKey.getParamName(), linkParamKey.name());
                } else {
                    // Constants that share a param name are joined: appid and action_actionInfo
                    // both use KEY_APP_ID and map to "appid or action_actionInfo".
                    linkKeyMap.put(linkParamKey.getParamName(), origin + " or " + linkParamKey.name());
                }
            }
        }
    }

    /**
     * Logs the json with its keys replaced by the names of the matching link parameters.
     *
     * @param linkMessageJson KakaoTalk link message json
     */
    public static void convertJson(JSONObject linkMessageJson) {
        if (ServerHosts.nonReleaseBuild) {
            String json = linkMessageJson.toString();

            for (String key : linkKeyMap.keySet()) {
                // replaceAll treats the quoted key as a regular expression and replaces every
                // quoted occurrence, including string values that equal a key.
                json = json.replaceAll(String.format("\"%s\"", key), String.format("\"%s\"", linkKeyMap.get(key)));
            }
            Logger.debug("KakaoLink convertJson:%s", json);
        }
    }
}
