/*
 * Runs after the report confirmation message and sets the fragment's scroll lock to UnLocked,
 * reaching the fragment through ReportConfirmCallback and its listener.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.activity.chat.ui.LockState;

final class ReportRunnable implements Runnable
{
    final ReportConfirmCallback parent;
    
    ReportRunnable(final ReportConfirmCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public final void run() {
        this.parent.parent.fragment.getScrollLock().setScrollLock(LockState.UnLocked);
    }
}
