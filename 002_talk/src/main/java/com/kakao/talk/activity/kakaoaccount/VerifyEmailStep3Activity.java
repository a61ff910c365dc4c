/*
 * Final e-mail verification screen: the user sets a password twice for the verifying e-mail, and
 * once validatePassword passes, the password is sent with that e-mail to VerifyEmailStep3Callback.
 * The request method follows the stored status as in sign-up: status 1 uses sendPairTwo, any other
 * status uses sendStringPairAlt. A failed check empties both fields.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.RequestSender;
import android.view.View;

public class VerifyEmailStep3Activity extends BaseKakaoAccountActivity {
   private EditText passwordInput;
   private EditText passwordConfirmInput;

   public final void submit() {
      String password = this.passwordInput.getText().toString();
      String passwordConfirm = this.passwordConfirmInput.getText().toString();
      // Any validation failure clears both fields so that they are retyped together.
      if(!this.validatePassword(password, passwordConfirm)) {
         this.passwordInput.setText("");
         this.passwordConfirmInput.setText("");
      } else {
         VerifyEmailStep3Callback callback = new VerifyEmailStep3Callback(this);
         // Status 1 is the connected value tested on the other screens; the same e-mail, password
         // and callback go to whichever call is chosen.
         if(this.preferences.getKakaoAccountStatus() != 1) {
            RequestSender.getInstance();
            RequestSender.sendStringPairAlt(callback, this.preferences.getVerifyingEmail(), password);
         } else {
            RequestSender.getInstance();
            RequestSender.sendPairTwo(callback, this.preferences.getVerifyingEmail(), password);
         }
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903144);
      // The layout is the share picker's too: its tabs, pages and OK/Cancel have no place here.
      for(int id : new int[]{2131230981, 2131230847, 2131230821}) {
         this.findViewById(id).setVisibility(View.GONE);
      }
      // The fields are looked up before the e-mail guard, so they are set even when the screen is
      // closing.
      this.passwordInput = (EditText)this.findViewById(2131493094);
      this.passwordConfirmInput = (EditText)this.findViewById(2131493097);
      // A blank e-mail resets the step to Unknown before closing, so the entry screens stop
      // offering this step; the description below is still filled in.
      if(StringUtils.isBlank(this.preferences.getVerifyingEmail())) {
         this.preferences.setKakaoAccountStep(AccountType.Unknown.getValue());
         this.self.finish();
      }

      TextView description = (TextView)this.findViewById(2131493095);
      Object[] formatArgs = new Object[]{this.preferences.getVerifyingEmail()};
      description.setText(this.getString(2131296782, formatArgs));
      ((Button)this.findViewById(2131492867)).setOnClickListener(new VerifyEmailStep3ClickListener(this));
   }
}
