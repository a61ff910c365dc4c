/*
 * Shared base for the account screens: it loads AppPreferences in onCreate, records a newly
 * connected account, and checks e-mail and password input before subclasses send requests. Each
 * check shows a dialog for the first failure and returns false, so callers only test the result
 * and clear their fields. Subclasses must call super.onCreate before reading preferences, because
 * the field is null until then.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.app.Activity;
import android.os.Bundle;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;

public abstract class BaseKakaoAccountActivity extends BaseActivity {
   /**
    * This screen, for the listeners and callbacks that need it as Context or Activity.
    */
   public final Activity self = this;
   /**
    * The stored preferences (account e-mail, status and verification step). Set in onCreate.
    */
   public AppPreferences preferences;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.preferences = AppPreferences.getInstance();
   }

   /**
    * Stores the e-mail, sets status 1 (the value the other screens test as connected) and resets
    * the step to Unknown. With reload set, a message is shown whose callback reloads contacts.
    * Otherwise a toast is shown and RESULT_OK is returned, which InitKakaoAccountActivity turns
    * into the connected screen.
    */
   public final void onAccountConnected(String email, boolean reload) {
      this.preferences.put(PrefKeys.KAKAO_ACCOUNT_EMAIL, email);
      this.preferences.setKakaoAccountStatus(1);
      this.preferences.setKakaoAccountStep(AccountType.Unknown.getValue());
      if(reload) {
         this.dialogHelper.showMessageResourceWithCallback(2131296793, new AccountErrorRetryRunnable(this));
      } else {
         NotificationHelper.showToast(this.getString(2131296772), 0);
         this.setResult(Activity.RESULT_OK);
         this.finish();
      }

   }

   /**
    * Checks in order: blank password, blank confirmation, at least 8 allowed characters, then
    * equality. A blank or mismatched confirmation shows the same message. Example: "abc" twice
    * fails the length test, so only the format message appears.
    */
   public final boolean validatePassword(String password, String passwordConfirm) {
      if(StringUtils.isBlank(password)) {
         NotificationHelper.showOptionalDialog(this.getString(2131296770), null, false);
         return false;
      } else if(StringUtils.isBlank(passwordConfirm)) {
         NotificationHelper.showOptionalDialog(this.getString(2131296771), null, false);
         return false;
      } else if(password.length() >= 8 && password.matches("^[0-9a-zA-Z`!@#$%^&*()_+-=~\\[\\]\\{\\};'\\\",.?<>|]*$")) {
         if(!password.equals(passwordConfirm)) {
            NotificationHelper.showOptionalDialog(this.getString(2131296771), null, false);
            return false;
         } else {
            return true;
         }
      } else {
         NotificationHelper.showOptionalDialog(this.getString(2131296768), null, false);
         return false;
      }
   }

   /**
    * Same order for login input: blank e-mail, blank password, then one combined format test. The
    * e-mail needs non-space text on both sides of an @ and no spaces, so "a b@c" fails. Any format
    * failure, in the e-mail or the password, shows one shared message.
    */
   public final boolean validateEmailAndPassword(String email, String password) {
      if(StringUtils.isBlank(email)) {
         NotificationHelper.showOptionalDialog(this.getString(2131296769), null, false);
         return false;
      } else if(StringUtils.isBlank(password)) {
         NotificationHelper.showOptionalDialog(this.getString(2131296770), null, false);
         return false;
      } else if(email.matches("^\\S+@\\S+$") && password.length() >= 8 && password.matches("^[0-9a-zA-Z`!@#$%^&*()_+-=~\\[\\]\\{\\};'\\\",.?<>|]*$")) {
         return true;
      } else {
         NotificationHelper.showOptionalDialog(this.getString(2131296767), null, false);
         return false;
      }
   }
}
