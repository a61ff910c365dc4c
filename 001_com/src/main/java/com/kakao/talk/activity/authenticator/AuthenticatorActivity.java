/*
 * Registration activity for API level 5 and up, which can also be started through the system
 * account framework. When an AccountAuthenticatorResponse arrives in the intent, it is told the
 * request continues, is given the account bundle on success, and gets a cancel error if the
 * activity is destroyed first.
 */
package com.kakao.talk.activity.authenticator;

import android.accounts.AccountAuthenticatorResponse;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.service.MessengerService;

@TargetApi(5)
public class AuthenticatorActivity extends AbstractAuthenticatorActivity {
    private AccountAuthenticatorResponse accountResponse;

    @Override
    public final void finishAuthentication() {
        GlobalApplication.getInstance().unregisterSmsReceiver();
        if (AppSettings.getInstance().isLoginComplete()) {
            startService(new Intent(this.activity, MessengerService.class));
        }
        // Only an account-framework launch carries a response; the bundle reports the stored auth
        // account under the "com.kakao.talk" type.
        if (this.accountResponse != null) {
            Bundle bundle = new Bundle();
            String authAccount = this.database.getAuthAccount();
            bundle.putString("authAccount", authAccount);
            bundle.putString("accountType", "com.kakao.talk");
            bundle.putString("account_type", "com.kakao.talk");
            this.accountResponse.onResult(bundle);
            Intent intent = new Intent();
            intent.putExtra("booleanResult", bundle);
            setResult(RESULT_OK, intent);
        }
        // Clearing the response here keeps onDestroy from reporting a cancel after a successful
        // result.
        this.accountResponse = null;
        setResult(RESULT_OK);
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_activity);
        Intent intent = getIntent();
        this.accountResponse = (AccountAuthenticatorResponse) intent.getParcelableExtra("accountAuthenticatorResponse");
        this.forwardIntent = (Intent) intent.getParcelableExtra(EXTRA_INTENT_KEY);
        showFragment(createStepFragment(this.database.getRegistrationStep()));
        if (this.accountResponse != null) {
            this.accountResponse.onRequestContinued();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.accountResponse != null) {
            // Error code 4 is AccountManager.ERROR_CODE_CANCELED; it is sent only while the
            // response is still pending, meaning finishAuthentication never ran.
            this.accountResponse.onError(4, "canceled");
        }
    }
}
