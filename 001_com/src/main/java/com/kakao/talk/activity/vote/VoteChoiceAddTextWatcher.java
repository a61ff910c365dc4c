/*
 * Keeps the add button in step with the choice text, so the button is enabled only when the text
 * is not blank.
 */
package com.kakao.talk.activity.vote;

import android.text.Editable;
import android.text.TextWatcher;

import org.apache.commons.lang3.StringUtils;

final class VoteChoiceAddTextWatcher implements TextWatcher {
    private final VoteChoiceAddActivity activity;
    VoteChoiceAddTextWatcher(VoteChoiceAddActivity activity) { this.activity = activity; }
    /**
     * StringUtils.isBlank is true for empty or whitespace-only text, so "  " disables the button
     * and " a" enables it.
     */
    @Override public void afterTextChanged(Editable s) { this.activity.addButton.setEnabled(!StringUtils.isBlank(s.toString())); }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
