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
        ChatRoomActivity.refreshSlidingMenu(this.activity);
        // A plus chat whose manager is still pending skips the load.
        if (this.activity.isPlusChat && this.activity.chatRoomManager.isPending()) {
            return;
        }
        ChatRoomActivity.loadChatRoom(this.activity);
    }
}
