/*
 * Keeps the vote form's submit button in step with the title. After each edit, the button is
 * enabled exactly when hasTitle returns true.
 */
package com.kakao.talk.activity.vote;

import android.text.Editable;
import android.text.TextWatcher;

final class VoteRegisterTitleWatcher implements TextWatcher {
    private final VoteRegisterActivity activity;
    VoteRegisterTitleWatcher(VoteRegisterActivity activity) { this.activity = activity; }
    @Override public void afterTextChanged(Editable s) { this.activity.submitButton.setEnabled(this.activity.hasTitle()); }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
