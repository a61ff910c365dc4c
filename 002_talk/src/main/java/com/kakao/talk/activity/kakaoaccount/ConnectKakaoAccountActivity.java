/*
 * Login screen for an existing account: it reads e-mail and password and checks them with
 * validateEmailAndPassword. Only when they pass does it ask the user to confirm. The request
 * itself is left to ConnectAccountConfirmRunnable, which receives the callback and both values.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class ConnectKakaoAccountActivity extends BaseKakaoAccountActivity {
   EditTextWithClearButtonWidget emailInput;
   EditText passwordInput;

   final void submit() {
      String email = this.emailInput.getText();
      String password = this.passwordInput.getText().toString();
      if(this.validateEmailAndPassword(email, password)) {
         // The callback is created before the confirmation and carries the e-mail; nothing is sent
         // unless the user confirms.
         ConnectAccountCallback callback = new ConnectAccountCallback(this, email);
         this.dialogHelper.showConfirm(2131296791, new ConnectAccountConfirmRunnable(this, callback, email, password));
      }
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903138);
      this.emailInput = (EditTextWithClearButtonWidget)this.findViewById(2131493081);
      this.passwordInput = (EditText)this.findViewById(2131493082);
      // Focus goes to the widget's inner EditText, and the soft keyboard is then opened for that
      // same field.
      this.emailInput.getEditText().requestFocus();
      Button confirmButton = (Button)this.findViewById(2131492867);
      confirmButton.setOnClickListener(new ConnectKakaoAccountClickListener(this));
      this.showSoftInput(this.emailInput.getEditText());
   }
}
