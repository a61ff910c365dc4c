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
        // The fragment attaches within onCreate, which can be before the style task that onCreate
        // posts has run on its queue; the room's views need its colours.
        if (this.activity.sendButtonColor == null) {
            new ChatRoomButtonStyleTask(this.activity).run();
        }
        this.activity.updateSlidingMenuState();
        // A plus chat whose manager is still pending skips the load.
        if (this.activity.isPlusChat && this.activity.chatRoomManager.isChatRoomPending()) {
            return;
        }
        this.activity.loadChatRoom();
    }
}
