/*
 * Next button on the IVR screen: replaces the current screen with a new PhoneNumberFragment,
 * moving to the phone number step.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;
import android.view.View.OnClickListener;

final class NextStepClickListener implements OnClickListener {
    final IvrCallFragment owner;

    NextStepClickListener(IvrCallFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.authenticatorActivity.showFragment(PhoneNumberFragment.newInstance());
    }
}
