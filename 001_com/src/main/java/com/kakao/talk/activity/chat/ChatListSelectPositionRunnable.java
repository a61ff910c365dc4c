/*
 * Runs against the owner's fragment: it turns off transcript scrolling, moves the list view to the
 * owner's position and then locks scrolling, in that order.
 */
package com.kakao.talk.activity.chat;

import android.widget.AbsListView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.ui.LockState;

final class ChatListSelectPositionRunnable implements Runnable {
    final UpdateChatItemsRunnable owner;

    ChatListSelectPositionRunnable(final UpdateChatItemsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Transcript mode is disabled before selecting, so the list does not
        // auto-scroll away.
        this.owner.fragment.setTranscriptModeSafe(AbsListView.TRANSCRIPT_MODE_DISABLED);
        Logger.debug("setSelectionFromTop, %s", this.owner.position);
        // A negative position, such as -1, is clamped to 0, the first row.
        this.owner.fragment.listView.setSelection(Math.max(this.owner.position, 0));
        this.owner.fragment.scrollLock.setScrollLock(LockState.Locked);
    }
}
