/*
 * Scrolls the chat list to the bottom only when the fragment's scroll lock is not held and the
 * list already sits at the bottom.
 */
package com.kakao.talk.activity.chat;

final class RefreshRunnable implements Runnable
{
    final ChatRoomFragment fragment;
    
    RefreshRunnable(final ChatRoomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        if (!this.fragment.scrollLock.isLocked() && this.fragment.isScrollBottom()) {
            this.fragment.scrollToBottom();
        }
    }
}
