package com.kakao.talk.url;

/**
 * One request parameter, read when the request is built (ApiClient.requestSettings).
 */
public interface ApiCallback {
    String getKey();

    String getValue();
}
