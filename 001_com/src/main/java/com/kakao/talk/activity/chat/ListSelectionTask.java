/*
 * Runnable that refreshes the chat fragment's content and then scrolls its list to position plus
 * offset, counting header views, clamped to the adapter's last index.
 */
package com.kakao.talk.activity.chat;

import com.kakao.skeleton.log.Logger;

final class ListSelectionTask implements Runnable {
    final ChatRoomFragment chatFragment;
    final int offset;
    final int position;

    ListSelectionTask(ChatRoomFragment chatRoomFragment, int position, int offset) {
        this.chatFragment = chatRoomFragment;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public final void run() {
        this.chatFragment.updateContent();
        // With position 10, offset 2, one header and 8 items this gives min(7, 13) = 7, the last
        // row.
        int min = Math.min(this.chatFragment.chatAdapter.getCount() - 1, (this.position + this.offset) + this.chatFragment.listView.getHeaderViewsCount());
        Object[] args = new Object[]{Integer.valueOf(min)};
        Logger.debug("setSelection %s", args);
        this.chatFragment.listView.setSelection(min);
    }
}
