/*
 * Result handler for the report request that ReportConfirmListener sends. handleResponse shows the
 * open-chat-failed message. onSuccess shows the report message and passes ReportRunnable as its
 * callback, which releases the fragment's scroll lock. Both methods reach the fragment through the
 * parent listener.
 */
package com.kakao.talk.activity.chat;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

final class ReportConfirmCallback extends MainApiHandler
{
    final ReportConfirmListener parent;
    
    ReportConfirmCallback(final ReportConfirmListener parent) {
        super(true);
        this.parent = parent;
    }
    
    @Override
    public final boolean handleResponse(final ReadableObject readableObject) {
        new NotificationHelper(this.parent.fragment.getActivity()).showMessageResource(R.string.message_for_open_chat_failed);
        return true;
    }
    
    @Override
    public final boolean onSuccess(final ResponseParser responseParser) {
        new NotificationHelper(this.parent.fragment.getActivity()).showMessageResourceWithCallback(R.string.report_message, new ReportRunnable(this));
        return true;
    }
}
