/*
 * Contract for objects that can render themselves as a JSONObject through getJson.
 */
package com.kakao.talk.util;

import org.json.JSONObject;

public interface JsonProvider {
    JSONObject getJson();
}
