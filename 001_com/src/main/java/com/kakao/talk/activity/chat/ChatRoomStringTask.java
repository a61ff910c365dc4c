/*
 * Runnable that carries one piece of text and, when run, passes it to the activity's
 * trackLinkCheck.
 */
package com.kakao.talk.activity.chat;

final class ChatRoomStringTask implements Runnable {
    final ChatRoomActivity activity;
    final String text;

    ChatRoomStringTask(ChatRoomActivity chatRoomActivity, String text) {
        this.activity = chatRoomActivity;
        this.text = text;
    }

    @Override
    public final void run() {
        this.activity.trackLinkCheck(this.text);
    }
}
