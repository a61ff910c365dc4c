/*
 * Keeps a hint view in step with a UserInfoFormActivity input field: after each edit, it passes
 * the field's full text through formatLengthHint and shows the result in the hint view.
 */
package com.kakao.talk.activity.registration;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class FormatTextWatcher implements TextWatcher {

    private UserInfoFormActivity activity;
    private TextView view;

    FormatTextWatcher(UserInfoFormActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    public final void afterTextChanged(Editable editable) {
        this.view.setText(this.activity.formatLengthHint(editable.toString()));
    }

    /**
     * Only the finished text is needed, so the before and during callbacks do nothing.
     */
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
