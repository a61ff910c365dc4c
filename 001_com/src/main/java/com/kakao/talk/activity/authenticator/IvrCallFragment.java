/*
 * Screen for IVR call verification. The status text shows the number to call. The support button
 * asks the server for a call, and IvrResultHandler then dials that number and sets ivrRequested.
 * The screen stays on while the fragment is resumed. Each resume calls requestIvrCall, which polls
 * the status through IvrStatusHandler only after a call has been placed.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.VerificationMethod;
import android.view.WindowManager;

public final class IvrCallFragment extends AuthenticatorBaseFragment {
	/**
	 * IvrResultHandler sets this after the dial intent starts. Until then requestIvrCall does
	 * nothing, so the first status check happens on the next onResume.
	 */
	boolean ivrRequested = false;
	Handler responseHandler;
	/**
	 * Retries IvrStatusHandler may still schedule after a NoIVRRecord reply. The count is read and
	 * then decremented, so a start value of 2 allows two delayed re-polls.
	 */
	int retryCount = 2;
	/**
	 * Seconds between re-polls, taken from the success reply; IvrStatusHandler multiplies it by
	 * 1000 for postDelayed.
	 */
	int retryInterval;
	Handler uiHandler = new Handler();
	private Handler retryHandler;

	public IvrCallFragment() {
		this.responseHandler = new IvrResultHandler(this);
		this.retryHandler = new IvrStatusHandler(this);
	}

	final void requestIvrCall() {
		if (this.ivrRequested)
			this.accountManager.requestVerificationCode(this.retryHandler, null, VerificationMethod.ivr, false);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.authenticatorActivity.setTitleText(getString(R.string.voicecall_title));
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
		super.onCreateView(layoutInflater, container, bundle);
		View view = layoutInflater.inflate(R.layout.f_ivr_status, null);
		((TextView) view.findViewById(R.id.description)).setText(this.settings.getStatusMessage());
		view.findViewById(R.id.btn_support).setOnClickListener(new ShowSupportClickListener(this));
		view.findViewById(R.id.btn_next).setOnClickListener(new NextStepClickListener(this));
		return view;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// FLAG_KEEP_SCREEN_ON
		this.authenticatorActivity.getWindow().clearFlags(128);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// FLAG_KEEP_SCREEN_ON
		this.authenticatorActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestIvrCall();
	}
}
