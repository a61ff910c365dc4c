package com.kakao.talk.activity.chat;

/**
 * Refreshes the sliding menu, then loads the room.
 */
final class ChatRoomRefreshTask implements Runnable {
    final ChatRoomActivity activity;

    ChatRoomRefreshTask(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void run() {
        this.activity.updateSlidingMenuState();
        // A plus chat whose manager is still pending skips the load.
        if (this.activity.isPlusChat && this.activity.chatRoomManager.isChatRoomAvailable()) {
            return;
        }
        this.activity.loadChatRoom();
    }
}
