/*
 * Positive-button handler of the report dialog. It sends FriendManager.openChatRoom with the
 * sender's id and the chat log captured when the dialog was built, and hands the reply to
 * ReportConfirmCallback.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.appmanager.FriendManager;

final class ReportConfirmListener implements DialogInterface.OnClickListener
{
    final ChatLog chatLog;
    final ChatRoomFragment fragment;
    final ChatReportHelper helper;
    final ChatMember sender;
    
    ReportConfirmListener(final ChatReportHelper helper, final ChatRoomFragment fragment, final ChatMember sender, final ChatLog chatLog) {
        this.helper = helper;
        this.fragment = fragment;
        this.sender = sender;
        this.chatLog = chatLog;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The sender must be non-null; it comes from the helper's firstSender by way of
        // ReportClickListener.
        FriendManager.getInstance().openChatRoom(new ReportConfirmCallback(this), this.sender.getId(), this.chatLog);
    }
}
