package com.kakao.talk.activity.chat;

import android.widget.AbsListView;

final class ChatScrollListener implements AbsListView.OnScrollListener
{
    final ChatRoomFragment fragment;
    
    ChatScrollListener(final ChatRoomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    }
    
    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        // Work happens only once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (!this.fragment.pendingScrollBottom) {
                if (this.fragment.isScrollBottom()) {
                    this.fragment.scrollToBottom();
                    return;
                }
                // Transcript mode is disabled, so new items do not drag a user who left the
                // bottom.
                this.fragment.setTranscriptModeSafe(AbsListView.TRANSCRIPT_MODE_DISABLED);
            }
            else {
                // A pending update is applied first, and the bottom check waits until the next
                // idle state.
                this.fragment.updateContent();
            }
        }
    }
}
