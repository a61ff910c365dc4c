/*
 * Holds no members; the protected constructor blocks instantiation from outside the package and
 * subclasses.
 */
package com.kakao.talk.activity.chat.ui;

public final class MessageItemUtils {
    protected MessageItemUtils() { }
}
