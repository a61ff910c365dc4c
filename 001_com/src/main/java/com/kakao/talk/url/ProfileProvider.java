/*
 * Adds no methods; it only names a kind of ApiCallback.
 */
package com.kakao.talk.url;

public interface ProfileProvider extends ApiCallback {
}
