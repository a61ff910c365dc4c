package com.kakao.talk.net;

/**
 * The type Api exception.
 */
public final class ApiException extends Exception {
}
