/*
 * Shows a toast with the required-network-status message whenever it receives a message;
 * TermsAgreementFragment posts one 2000 ms after building its view while offline.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

final class FragmentToastHandler extends Handler {
	final TermsAgreementFragment fragment;

	FragmentToastHandler(TermsAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		NotificationHelper.makeToastFromResource(R.string.msg_for_required_network_status, 1);
	}
}
