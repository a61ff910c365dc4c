/*
 * Shows the confirm text in a popup when its view is clicked. A progress indicator goes up at
 * once. If the fragment's confirmText is blank, ApiClient.requestConfirmText is called and
 * ConfirmResultHandler finishes the work; otherwise the cached text is shown directly.
 */
package com.kakao.talk.activity.authenticator;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.url.ApiClient;
import org.apache.commons.lang3.StringUtils;

final class ConfirmClickListener implements View.OnClickListener {
	final TermsAgreementFragment fragment;

	ConfirmClickListener(TermsAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.dialogHelper.showProgress(R.string.msg_for_loading, true);
		if (StringUtils.isBlank(this.fragment.confirmText)) {
			ApiClient.requestConfirmText(new ConfirmResultHandler(this));
			return;
		}
		// On the cached path no request follows, so the progress just shown is taken down right
		// away.
		this.fragment.dialogHelper.dismissProgress();
		View view = LayoutInflater.from(this.fragment.authenticatorActivity).inflate(R.layout.common_popup, null);
		((TextView) view.findViewById(R.id.content)).setText(this.fragment.confirmText);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.authenticatorActivity);
		builder.setView(view);
		builder.setPositiveButton(R.string.OK, new EmptyDialogClickListener(this.fragment));
		builder.show();
	}
}
