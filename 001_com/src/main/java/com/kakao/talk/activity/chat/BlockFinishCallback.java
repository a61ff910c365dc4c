/*
 * Success handler for both block requests of BlockConfirmListener. It closes the host activity
 * only when the listener was built with finishOnSuccess, as showBlockDialog does, and otherwise
 * leaves the screen open.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class BlockFinishCallback extends ApiResponseHandler
{
    final BlockConfirmListener parent;
    
    BlockFinishCallback(final BlockConfirmListener parent) {
        super(true);
        this.parent = parent;
    }
    
    @Override
    public final boolean onSuccess(final ResponseParser responseParser) {
        if (this.parent.finishOnSuccess) {
            this.parent.activity.finish();
        }
        return true;
    }
}
