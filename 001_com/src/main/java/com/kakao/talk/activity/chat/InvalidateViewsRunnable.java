package com.kakao.talk.activity.chat;

import android.widget.AbsListView;

/**
 * Runs after invalidateContent redrew the list with auto-scroll off: a list left at the bottom
 * follows new rows again.
 */
final class InvalidateViewsRunnable implements Runnable {
    final ChatRoomFragment fragment;

    InvalidateViewsRunnable(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.isScrollBottom()) {
            this.fragment.setTranscriptModeSafe(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }
}
