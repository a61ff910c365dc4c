/*
 * Shows the terms of service screen. Two checkboxes gate the agree button, and the terms and
 * privacy HTML are loaded from the server into text views while a progress indicator is up. The
 * load and click handlers write back into the package-visible fields (the HTML strings, the loaded
 * flags, the cached confirm and resend texts). The progress is dismissed once both loaded flags
 * are true, or when the fragment is destroyed. When offline, no request is made and a toast is
 * posted instead.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.R;
import com.kakao.talk.url.ApiClient;

public class TermsAgreementFragment extends AuthenticatorBaseFragment {
	Button agreeButton;
	String confirmText;
	String privacyHtml;
	/**
	 * privacyLoaded and termsLoaded start false. The load handlers set them on success or on
	 * error, and the progress closes only once both are true.
	 */
	boolean privacyLoaded;
	CheckBox privacyCheckBox;
	String resendText;
	boolean termsLoaded;
	CheckBox termsCheckBox;
	String termsHtml;
	/**
	 * Created during construction, so the handler binds to the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler toastHandler = new FragmentToastHandler(this);

	public static TermsAgreementFragment newInstance() {
		return new TermsAgreementFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.authenticatorActivity.setTitleText(getString(R.string.text_for_title_of_terms_of_service));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View fragmentView = inflater.inflate(R.layout.terms_agreement_fragment, null);
		this.termsCheckBox = (CheckBox) fragmentView.findViewById(R.id.term_checked);
		this.privacyCheckBox = (CheckBox) fragmentView.findViewById(R.id.privacy_checked);
		this.agreeButton = (Button) fragmentView.findViewById(R.id.btn_agree);
		this.termsCheckBox.setOnCheckedChangeListener(new TermsCheckListener(this));
		this.privacyCheckBox.setOnCheckedChangeListener(new PrivacyCheckListener(this));
		this.agreeButton.setOnClickListener(new AgreeClickListener(this));
		ApplicationHelper.getInstance();
		if (!ApplicationHelper.isNetworkConnected()) {
			// The toast appears 2000 ms later and the method returns early. No progress is shown,
			// and only the checkboxes and the agree button get listeners.
			this.toastHandler.sendEmptyMessageDelayed(0, 2000);
			return fragmentView;
		}
		// Shown before the two requests, which dismiss it through the shared loaded flags.
		this.dialogHelper.showProgress(R.string.msg_for_loading, true);
		fragmentView.findViewById(R.id.agree_term).setOnClickListener(new OpenTermsClickListener(this));
		((TextView) fragmentView.findViewById(R.id.agree_term)).setText(Html.fromHtml("<u>" + getString(R.string.text_for_title_of_terms_of_service) + "</u>"));
		// The privacy HTML goes to agree_text and the terms HTML to agree_text2; the two requests
		// may finish in either order.
		ApiClient.requestPrivacyHtml(new PrivacyLoadHandler(this, (TextView) fragmentView.findViewById(R.id.agree_text)));
		fragmentView.findViewById(R.id.confirm).setOnClickListener(new ConfirmClickListener(this));
		fragmentView.findViewById(R.id.agree_privacy).setOnClickListener(new OpenPrivacyClickListener(this));
		((TextView) fragmentView.findViewById(R.id.agree_privacy)).setText(Html.fromHtml("<u>" + getString(R.string.text_for_title_of_privacy_policy) + "</u>"));
		ApiClient.requestTermsHtml(new TermsLoadHandler(this, (TextView) fragmentView.findViewById(R.id.agree_text2)));
		fragmentView.findViewById(R.id.retry).setOnClickListener(new RetryClickListener(this));
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers a fragment torn down before both loads finished, or offline with no progress
		// shown.
		this.dialogHelper.dismissProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.authenticatorActivity.isReady();
	}
}
