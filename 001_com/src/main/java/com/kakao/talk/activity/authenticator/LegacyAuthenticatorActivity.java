/*
 * Registration activity for platforms below API level 5, with no account-framework callbacks. It
 * shows the fragment for the stored step, or finishes at once when no step is left. On completion
 * it starts the messenger service without the login check the newer activity makes.
 */
package com.kakao.talk.activity.authenticator;

import android.content.Intent;
import android.os.Bundle;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.service.MessengerService;

public class LegacyAuthenticatorActivity extends AbstractAuthenticatorActivity {
    @Override
    public final void finishAuthentication() {
        GlobalApplication.getInstance().unregisterSmsReceiver();
        startService(new Intent(this.activity, MessengerService.class));
        setResult(RESULT_OK);
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_activity);
        AuthenticatorBaseFragment createStepFragment = AbstractAuthenticatorActivity.createStepFragment(this.database.getRegistrationStep());
        // Null means registration is already past name input, so there is nothing to show.
        if (createStepFragment == null) {
            finish();
        } else {
            showFragment(createStepFragment);
        }
    }
}
