/*
 * Support button on the IVR screen: asks the server for a voice call, and the fragment's
 * IvrResultHandler receives the reply and dials.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.url.ApiClient;

final class ShowSupportClickListener implements OnClickListener {
    final IvrCallFragment owner;

    ShowSupportClickListener(IvrCallFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ApiClient.requestVoiceCall(owner.responseHandler);
    }
}
