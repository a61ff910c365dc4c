/*
 * Second change-password screen: the user types the code received for the e-mail under
 * verification, and a valid code is sent with that e-mail. PasswordStep2Callback then opens step 3
 * and carries the code along.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class ChangePasswordStep2Activity extends BaseKakaoAccountActivity {
   public final void submit() {
      String code = ((EditTextWithClearButtonWidget)this.findViewById(2131493094)).getText();
      // Only a non-blank code of exactly 8 characters is sent; a 7-character entry, for example,
      // shows the error dialog and nothing is sent.
      if(!StringUtils.isBlank(code) && code.length() == 8) {
         PasswordStep2Callback callback = new PasswordStep2Callback(this, code);
         RequestSender.getInstance();
         RequestSender.sendPairThree(callback, this.preferences.getVerifyingEmail(), code);
      } else {
         NotificationHelper.showOptionalDialog(this.getString(2131296313), null, false);
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903146);
      // Same guard as step 1: a blank e-mail closes the screen, and the lines below still run.
      if(StringUtils.isBlank(this.preferences.getVerifyingEmail())) {
         this.self.finish();
      }

      TextView description = (TextView)this.findViewById(2131493099);
      Object[] formatArgs = new Object[]{this.preferences.getVerifyingEmail()};
      description.setText(this.getString(2131296788, formatArgs));
      ((Button)this.findViewById(2131492867)).setOnClickListener(new ChangePasswordStep2ClickListener(this));
   }
}
