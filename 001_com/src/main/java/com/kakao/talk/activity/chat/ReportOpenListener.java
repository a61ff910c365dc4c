package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.plusfriend.MessageSyncManager;

/**
 * Toggles the notification setting of the loader's current room on each click. Nothing guards
 * against repeated clicks.
 */
final class ReportOpenListener implements View.OnClickListener
{
    final ChatReportHelper helper;
    
    ReportOpenListener(final ChatReportHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public final void onClick(final View view) {
        new MessageSyncManager(this.helper.chatInfo.getChatRoom()).syncUnreadState();
    }
}
