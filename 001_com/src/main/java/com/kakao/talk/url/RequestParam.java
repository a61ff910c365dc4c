/*
 * Declares nothing beyond ApiCallback; implementers supply only its methods.
 */
package com.kakao.talk.url;

public interface RequestParam extends ApiCallback {
}
