/*
 * Last change-password screen: it takes the code passed from step 2 in the intent, has the user
 * enter a new password twice, and sends e-mail, code and password together. On success
 * ChangePasswordResultCallback clears the step and closes this screen.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.net.RequestSender;

public class ChangePasswordStep3Activity extends BaseKakaoAccountActivity {
   private EditText passwordInput;
   private EditText passwordConfirmInput;
   /**
    * Code read from the intent extra under PrefKeys.VERIFY_CODE, which PasswordStep2Callback puts
    * there; it is sent back unchanged with the new password.
    */
   private String verifyCode;

   public final void submit() {
      String password = this.passwordInput.getText().toString();
      String passwordConfirm = this.passwordConfirmInput.getText().toString();
      // When validation fails, both fields are emptied so the user retypes the pair.
      if(!this.validatePassword(password, passwordConfirm)) {
         this.passwordInput.setText("");
         this.passwordConfirmInput.setText("");
      } else {
         ChangePasswordResultCallback callback = new ChangePasswordResultCallback(this);
         RequestSender.getInstance();
         RequestSender.sendTriple(callback, this.preferences.getVerifyingEmail(), this.verifyCode, password);
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903147);
      // Read from the extras of the starting intent, before the e-mail guard.
      this.verifyCode = this.getIntent().getExtras().getString(PrefKeys.VERIFY_CODE);
      // Unlike steps 1 and 2, a blank e-mail here also resets the stored step to Unknown, so the
      // entry screens stop offering to resume.
      if(StringUtils.isBlank(this.preferences.getVerifyingEmail())) {
         this.preferences.setKakaoAccountStep(AccountType.Unknown.getValue());
         this.self.finish();
      }

      TextView description = (TextView)this.findViewById(2131493100);
      Object[] formatArgs = new Object[]{this.preferences.getVerifyingEmail()};
      description.setText(this.getString(2131296789, formatArgs));
      this.passwordInput = (EditText)this.findViewById(2131493094);
      this.passwordConfirmInput = (EditText)this.findViewById(2131493097);
      ((Button)this.findViewById(2131492867)).setOnClickListener(new ChangePasswordStep3ClickListener(this));
   }
}
