/*
 * Shows the resend text in a popup on click. It requests the text from the server only while the
 * fragment's resendText is blank, and RetryResultHandler then caches the text and shows it.
 */
package com.kakao.talk.activity.authenticator;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.url.ApiClient;
import org.apache.commons.lang3.StringUtils;

final class RetryClickListener implements View.OnClickListener {
	final TermsAgreementFragment fragment;

	RetryClickListener(TermsAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Progress is shown before the check. On the cached path it is dismissed right away
		// because no request is pending.
		this.fragment.dialogHelper.showProgress(R.string.msg_for_loading, true);
		if (StringUtils.isBlank(this.fragment.resendText)) {
			ApiClient.requestResendText(new RetryResultHandler(this));
			return;
		}
		this.fragment.dialogHelper.dismissProgress();
		// The popup uses the common layout with an OK button whose listener does nothing beyond
		// closing it.
		View view = LayoutInflater.from(this.fragment.authenticatorActivity).inflate(R.layout.common_popup, null);
		((TextView) view.findViewById(R.id.content)).setText(this.fragment.resendText);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.authenticatorActivity);
		builder.setView(view);
		builder.setPositiveButton(R.string.OK, new EmptyDialogClickListener(this.fragment));
		builder.show();
	}
}
