/*
 * Success handler for FinishOnBackClickListener. It reaches the fragment through the listener's
 * owner, finishes its activity and returns true, without reading the response.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.net.ResponseParser;

final class FinishOnBackHandler extends com.kakao.talk.net.ApiResponseHandler {
    final FinishOnBackClickListener parent;

    FinishOnBackHandler(FinishOnBackClickListener parent) {
        super(true);
        this.parent = parent;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        parent.owner.getActivity().finish();
        return true;
    }
}
