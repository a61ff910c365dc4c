/*
 * Serves as the OK button listener for the terms screen popups; its body is empty, so pressing OK
 * only closes the dialog.
 */
package com.kakao.talk.activity.authenticator;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final TermsAgreementFragment fragment;

	EmptyDialogClickListener(TermsAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}
}
