/*
 * Receives a request's events: it was sent, it failed, or a response arrived.
 */
package com.kakao.talk.loco;

public interface RequestCallback {
    void onSend(Object request);
    void onError(Object request);
    void onResponse(Object response);
}
