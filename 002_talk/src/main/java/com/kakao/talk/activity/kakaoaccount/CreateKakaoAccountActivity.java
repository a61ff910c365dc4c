/*
 * Sign-up screen: it checks e-mail, password and confirmation, refuses the e-mail already
 * connected, then sends the pair with CreateAccountCallback. The request method depends on the
 * stored status: one call when the status is not 1, another when it is. A failed input check
 * empties both password fields; the already-connected refusal leaves them as they are.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;
import android.view.View;

public class CreateKakaoAccountActivity extends BaseKakaoAccountActivity {
   EditTextWithClearButtonWidget emailInput;
   EditText passwordInput;
   EditText passwordConfirmInput;

   final void submit() {
      String email = this.emailInput.getText();
      String password = this.passwordInput.getText().toString();
      String passwordConfirm = this.passwordConfirmInput.getText().toString();
      boolean valid;
      // Checks stop at the first failure: e-mail and password format first, then a blank
      // confirmation, then a mismatch. The last two show the same message.
      if(!this.validateEmailAndPassword(email, password)) {
         valid = false;
      } else if(StringUtils.isBlank(passwordConfirm)) {
         NotificationHelper.showOptionalDialog(this.getString(2131296771), null, false);
         valid = false;
      } else if(!password.equals(passwordConfirm)) {
         NotificationHelper.showOptionalDialog(this.getString(2131296771), null, false);
         valid = false;
      } else {
         valid = true;
      }

      if(!valid) {
         this.passwordInput.setText("");
         this.passwordConfirmInput.setText("");
         return;
      }

      // Refuse the email of the account that is already connected
      boolean alreadyConnected = this.preferences.getKakaoAccountStatus() == 1 && email != null && email.equals(this.preferences.getKakaoAccountEmail());
      if(alreadyConnected) {
         NotificationHelper.showOptionalDialog(this.getString(2131296798), null, false);
         return;
      }

      CreateAccountCallback callback = new CreateAccountCallback(this, email);
      // Status 1 is the connected value: any other status sends with sendStringPairAlt and
      // returns, and only status 1 reaches sendPairTwo, with the same callback in both cases.
      if(this.preferences.getKakaoAccountStatus() != 1) {
         RequestSender.getInstance();
         RequestSender.sendStringPairAlt(callback, email, password);
         return;
      }

      RequestSender.getInstance();
      RequestSender.sendPairTwo(callback, email, password);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903140);
      // The layout is the share picker's chat row too; the row has no place here.
      this.findViewById(2131230969).setVisibility(View.GONE);
      // The fields are looked up after the hidden row, and focus and the soft keyboard go to the
      // e-mail field, as on the login screen.
      this.emailInput = (EditTextWithClearButtonWidget)this.findViewById(2131493081);
      this.passwordInput = (EditText)this.findViewById(2131493082);
      this.passwordConfirmInput = (EditText)this.findViewById(2131493089);
      this.emailInput.getEditText().requestFocus();
      Button confirmButton = (Button)this.findViewById(2131492867);
      confirmButton.setOnClickListener(new CreateKakaoAccountClickListener(this));
      this.showSoftInput(this.emailInput.getEditText());
   }
}
