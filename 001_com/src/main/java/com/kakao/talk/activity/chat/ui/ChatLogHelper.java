/*
 * Empty final class whose only constructor is protected.
 */
package com.kakao.talk.activity.chat.ui;

public final class ChatLogHelper {

    protected ChatLogHelper() {
    }
}
