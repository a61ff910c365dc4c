/*
 * Click handler that asks the hosting authenticator activity to show the soft keyboard for the
 * clicked view.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;

final class ShowKeyboardClickListener implements View.OnClickListener {
    final PhoneVerificationFragment owner;

    ShowKeyboardClickListener(PhoneVerificationFragment phoneVerificationFragment) {
        this.owner = phoneVerificationFragment;
    }

    public final void onClick(View view) {
        this.owner.authenticatorActivity.showSoftInput(view);
    }
}
