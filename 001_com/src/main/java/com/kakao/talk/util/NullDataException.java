/*
 * Checked exception that IntentFactory throws, undeclared, when an intent has no data URI.
 */
package com.kakao.talk.util;

public final class NullDataException extends Exception {
}
