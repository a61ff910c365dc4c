package com.kakao.talk.activity.chat;

import android.widget.AbsListView;

final class ChatScrollListener implements AbsListView.OnScrollListener
{
    final ChatRoomFragment fragment;
    
    ChatScrollListener(final ChatRoomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int n) {
        // 0 is SCROLL_STATE_IDLE. Work happens only once scrolling stops.
        if (n == 0) {
            if (!this.fragment.pendingScrollBottom) {
                if (this.fragment.isScrollBottom()) {
                    this.fragment.scrollToBottom();
                    return;
                }
                // 0 matches TRANSCRIPT_MODE_DISABLED, so new items do not drag a user who left the
                // bottom.
                this.fragment.setTranscriptModeSafe(0);
            }
            else {
                // A pending update is applied first, and the bottom check waits until the next
                // idle state.
                final ChatRoomFragment fragment = this.fragment;
                fragment.updateContent();
            }
        }
    }
}
