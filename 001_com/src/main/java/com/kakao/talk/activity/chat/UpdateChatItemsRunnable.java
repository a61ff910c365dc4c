/*
 * Checks whether ChatRoomFragment's list has laid out enough rows past the target position. If it
 * has, it schedules ChatListSelectPositionRunnable 200 ms later on the fragment's handler and
 * cancels the fragment's scroll task.
 */
package com.kakao.talk.activity.chat;

import android.widget.ListView;

import com.kakao.skeleton.log.Logger;

final class UpdateChatItemsRunnable implements Runnable {
    final int position;
    final ListView listView;
    final ChatRoomFragment fragment;
    UpdateChatItemsRunnable(ChatRoomFragment fragment, int position, ListView listView) {
        this.fragment = fragment;
        this.position = position;
        this.listView = listView;
    }

    public final void run() {
        Logger.debug("updateChatItems %s, %s, %s, %s", new Object[]{this.position, fragment.chatAdapter
                .getCount(), this.listView.getHeaderViewsCount(), this.listView.getCount()});
        // Both conditions must hold: the ListView counts at least as many rows as its adapter, and
        // its last index reaches position plus 10 plus the headers. For example, position 5 with 1
        // header needs a count of at least 17.
        if (this.listView.getCount() >= this.listView.getAdapter().getCount() && this.listView.getCount() - 1 >= (this.position + 10) + this.listView.getHeaderViewsCount()) {
            this.fragment.handler.postDelayed(new ChatListSelectPositionRunnable(this), 200);
            this.fragment.scrollTask.cancel();
        }
    }
}
