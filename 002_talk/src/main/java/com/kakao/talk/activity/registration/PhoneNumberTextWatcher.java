/*
 * Updates the phone form after each edit of the watched field is applied, by branching on the
 * field's whole text.
 */
package com.kakao.talk.activity.registration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneNumberTextWatcher implements TextWatcher {
    private PhoneNumberFormActivity activity;

    PhoneNumberTextWatcher(PhoneNumberFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Empty text, for example after the field is cleared, changes no views.
        if (s.length() > 0) {
            // Exact text "+81" applies the Japan country code and hides the keyboard without
            // clearing the email field. Any other text clears the email field and shows the
            // keyboard on the phone field. Both branches hide extraView and set the same info
            // text.
            if (!s.toString().equals("+81")) {
                this.activity.extraView.setVisibility(View.GONE);
                this.activity.emailEditText.setText("");
                this.activity.infoTextView.setText(2131296576);
                this.activity.showSoftInput(this.activity.phoneNumberEditText);
            } else {
                this.activity.extraView.setVisibility(View.GONE);
                this.activity.infoTextView.setText(2131296576);
                this.activity.applyJapanCountryCode();
                this.activity.hideSoftInput(this.activity.phoneNumberEditText);
            }
        }
    }
}
