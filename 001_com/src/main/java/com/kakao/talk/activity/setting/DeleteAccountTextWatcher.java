/*
 * Keeps a label in step with an edit field. After each edit, the field's full text goes to the
 * activity to build an account-info string, and that string replaces the label's text.
 */
package com.kakao.talk.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class DeleteAccountTextWatcher implements TextWatcher {
    final TextView textView;
    final DeleteAccountActivity activity;

    DeleteAccountTextWatcher(final DeleteAccountActivity activity, final TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override public void afterTextChanged(final Editable editable) {
        this.textView.setText(DeleteAccountActivity.getAccountInfoText(this.activity, editable.toString()));
    }

    /**
     * Only the after-change callback does work; the other two are required by TextWatcher and stay
     * empty.
     */
    @Override public void beforeTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }

    @Override public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
}
