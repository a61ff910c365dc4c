/*
 * Opens the customer-service screen with the help action code when the international help text is
 * clicked. PhoneVerificationFragment attaches it in onCreateView, and the fragment's activity
 * serves as the intent's context.
 */
package com.kakao.talk.activity.authenticator;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.kakao.talk.activity.cscenter.CsCenterActivity;
import com.kakao.talk.activity.cscenter.CsCenterActivity.ActionCode;
import com.kakao.talk.config.Constants;

final class HelpClickListener implements View.OnClickListener {
	final PhoneVerificationFragment fragment;

	HelpClickListener(PhoneVerificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.fragment.activity, CsCenterActivity.class);
		// The cast selects the Parcelable overload of putExtra.
		intent.putExtra(Constants.EXTRA_ACTION_CODE, (Parcelable) ActionCode.HELP);
		this.fragment.startActivity(intent);
	}
}
