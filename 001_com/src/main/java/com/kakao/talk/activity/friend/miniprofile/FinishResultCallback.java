/*
 * Response handler for RequestClickListener's chat request: when the request succeeds it finishes
 * the host activity and returns true from onSuccess.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FinishResultCallback extends ApiResponseHandler {
    final RequestClickListener owner;

    FinishResultCallback(RequestClickListener owner) {
        super(true);
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        this.owner.fragment.getActivity().finish();
        return true;
    }
}
