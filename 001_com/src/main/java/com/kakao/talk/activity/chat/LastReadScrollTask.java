package com.kakao.talk.activity.chat;

import android.widget.ListView;

import com.kakao.talk.activity.chat.ui.LockState;

/**
 * Scroll-lock task: shows the last-read row (past the list headers), then releases the lock.
 */
final class LastReadScrollTask implements Runnable {
    final ChatRoomFragment fragment;
    final int position;
    final ListView listView;

    LastReadScrollTask(ChatRoomFragment fragment, int position, ListView listView) {
        this.fragment = fragment;
        this.position = position;
        this.listView = listView;
    }

    @Override
    public final void run() {
        this.listView.setSelection(this.position + this.listView.getHeaderViewsCount());
        this.fragment.scrollLock.setScrollLock(LockState.Locked);
    }
}
