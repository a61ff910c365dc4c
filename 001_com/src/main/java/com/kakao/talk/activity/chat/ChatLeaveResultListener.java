/*
 * Handles the leave-room reply: on success it finishes the information activity, reached through
 * the click listener that created it, and returns true to report the response handled.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ChatLeaveResultListener extends ApiResponseHandler {
    final ChatLeaveClickListener parent;

    ChatLeaveResultListener(ChatLeaveClickListener parent) {
        super(true);
        this.parent = parent;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        this.parent.activity.finish();
        return true;
    }
}
