/*
 * Holds no members.
 */
package com.kakao.talk.db.model;

public final class ChatModelUtils {
}
