/*
 * Non-instantiable class: the private constructor blocks creation and it declares no other
 * members.
 */
package com.kakao.talk.activity.chat.ui;

public final class ChatPhotoUtils {
    private ChatPhotoUtils() {
    }
}
