/*
 * Unchecked exception type with no fields, message or custom constructor.
 */
package com.kakao.talk.util;

public final class CacheMissException extends RuntimeException {
}
