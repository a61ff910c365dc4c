/*
 * Runnable that posts a HideViewTask to the UI thread, so it can be started from any thread.
 */
package com.kakao.talk.activity.chat;

final class ChatRoomUiTask implements Runnable {
    final ChatRoomActivity activity;

    ChatRoomUiTask(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new HideViewTask(this));
    }
}
