/*
 * Keeps the composer's submit button in step with the form: after every edit it is enabled only
 * while isSubmittable holds, and the other two callbacks do nothing.
 */
package com.kakao.talk.activity.vote;

import android.text.Editable;
import android.text.TextWatcher;

final class ValidationTextWatcher implements TextWatcher {
	final VoteRegisterActivity activity;

	ValidationTextWatcher(VoteRegisterActivity activity) {
		this.activity = activity;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void afterTextChanged(Editable s) {
		this.activity.submitButton.setEnabled(VoteRegisterActivity.isSubmittable(this.activity));
	}
}
