/*
 * Footer button handler for multi chats, built by ChatReportHelper.populateReportView. It leaves
 * the chat room through the options menu handler of the hosting ChatRoomActivity, so the fragment
 * must be attached to that activity.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class ChatRoomExitClickListener implements View.OnClickListener
{
    final ChatRoomFragment fragment;
    final ChatReportHelper helper;
    
    ChatRoomExitClickListener(final ChatReportHelper helper, final ChatRoomFragment fragment) {
        this.helper = helper;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        ((ChatRoomActivity)this.fragment.getActivity()).getOptionsMenuHandler().exitChatRoom();
    }
}
