/*
 * Text watcher that asks the restore activity to reformat the card number after every edit. Only
 * afterTextChanged does work; the other two callbacks are intentionally empty.
 */
package com.kakao.talk.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class RestoreFriendsTextWatcher implements TextWatcher {
    final RestoreFriendsActivity activity;

    RestoreFriendsTextWatcher(RestoreFriendsActivity restoreFriendsActivity) {
        this.activity = restoreFriendsActivity;
    }

    public final void afterTextChanged(Editable s) {
        this.activity.formatCardNumber();
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
