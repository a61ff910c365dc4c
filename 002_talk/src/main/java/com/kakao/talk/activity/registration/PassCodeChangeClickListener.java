/*
 * Click callback that hides the keyboard, opens the phone number form and finishes the pass code
 * screen.
 */
package com.kakao.talk.activity.registration;

import android.content.Intent;
import android.view.View;

final class PassCodeChangeClickListener implements View.OnClickListener {
    private PassCodeFormActivity activity;

    PassCodeChangeClickListener(PassCodeFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideSoftInput(v);
        this.activity.startActivity(new Intent(this.activity.self, PhoneNumberFormActivity.class));
        // Finishing after starting the form removes the pass code screen from the back stack.
        this.activity.self.finish();
    }
}
