/*
 * Moves a ListView's selection to its final row when run, so the newest entry comes into view.
 */
package com.kakao.talk.activity.chat;

import android.widget.ListView;

final class ChatListScrollRunnable implements Runnable {
    final ListView list;
    final ChatRoomFragment host;

    ChatListScrollRunnable(ChatRoomFragment host, ListView list) {
        this.host = host;
        this.list = list;
    }

    @Override
    public final void run() {
        list.setSelection(list.getCount() - 1);
    }
}
