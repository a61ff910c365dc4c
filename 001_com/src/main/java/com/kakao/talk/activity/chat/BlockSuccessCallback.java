/*
 * Success handler for BlockClickListener's text block. Once the server call succeeds it hides the
 * chat fragment's report footer, so a failed block leaves the footer and its buttons in place.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class BlockSuccessCallback extends ApiResponseHandler
{
    final BlockClickListener parent;
    
    BlockSuccessCallback(final BlockClickListener parent) {
        super(true);
        this.parent = parent;
    }
    
    @Override
    public final boolean onSuccess(final ResponseParser responseParser) {
        this.parent.fragment.hideFooter();
        return true;
    }
}
