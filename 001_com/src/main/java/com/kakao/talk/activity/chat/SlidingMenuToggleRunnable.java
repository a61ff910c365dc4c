/*
 * Toggles the activity's sliding menu each time it runs, which lets the toggle be scheduled as a
 * Runnable.
 */
package com.kakao.talk.activity.chat;

class SlidingMenuToggleRunnable implements Runnable {
    final ChatRoomActivity chatRoomActivity;

    SlidingMenuToggleRunnable(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void run() {
        this.chatRoomActivity.toggleSlidingMenu();
    }
}
