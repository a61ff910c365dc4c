/*
 * Completes RetryClickListener's request. It stores the returned resend text on the terms
 * fragment, so later clicks skip the server, and shows the text in the common popup.
 */
package com.kakao.talk.activity.authenticator;

import android.app.AlertDialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.net.BaseMessageHandler;

final class RetryResultHandler extends BaseMessageHandler {
	final RetryClickListener clickListener;

	RetryResultHandler(RetryClickListener retryClickListener) {
		this.clickListener = retryClickListener;
	}

	@Override
	public final boolean processMessage(Message message) {
		// Progress is dismissed before the readiness check, so it does not stay up when the
		// fragment is no longer ready.
		this.clickListener.fragment.dialogHelper.dismissProgress();
		if (!this.clickListener.fragment.isReady()) {
			return false;
		}
		// message.obj is cast to String, so the reply must carry a String.
		this.clickListener.fragment.resendText = (String) message.obj;
		View view = LayoutInflater.from(this.clickListener.fragment.authenticatorActivity).inflate(R.layout.common_popup, null);
		((TextView) view.findViewById(R.id.content)).setText(this.clickListener.fragment.resendText);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.clickListener.fragment.authenticatorActivity);
		builder.setView(view);
		builder.setPositiveButton(R.string.OK, new EmptyDialogClickListener(this.clickListener.fragment));
		builder.show();
		return true;
	}

	@Override
	public final boolean showErrorMessage(Message message) {
		// On error resendText is left unchanged; if it is still blank, the next click asks the
		// server again.
		super.showErrorMessage(message);
		this.clickListener.fragment.dialogHelper.dismissProgress();
		return false;
	}
}
