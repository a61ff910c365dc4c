/*
 * Updates the clear-button widget as its text changes. The optional action button is enabled only
 * while the text is longer than minLength, and the clear image shows whenever any text is present.
 */
package com.kakao.talk.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    private final EditTextWithClearButtonWidget widget;

    SearchTextWatcher(EditTextWithClearButtonWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void afterTextChanged(Editable text) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (widget.button != null) {
            // The test is strictly greater, so with minLength 0 a single character enables the
            // button.
            widget.button.setEnabled(text.length() > widget.minLength);
        }
        widget.clearImage.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
