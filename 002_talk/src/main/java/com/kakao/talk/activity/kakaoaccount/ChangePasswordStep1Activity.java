/*
 * First change-password screen: it shows the e-mail under verification and, when the button is
 * clicked, sends a request for that e-mail. ChangePasswordRequestCallback handles the reply.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.RequestSender;

public class ChangePasswordStep1Activity extends BaseKakaoAccountActivity {
   public final void submit() {
      ChangePasswordRequestCallback callback = new ChangePasswordRequestCallback(this);
      // The instance returned here is not kept; the send below is a static call.
      RequestSender.getInstance();
      RequestSender.sendReport(callback, this.preferences.getVerifyingEmail());
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903145);
      // A blank verifying e-mail closes the screen, but finish only marks it to close, so the
      // setup below still runs.
      if(StringUtils.isBlank(this.preferences.getVerifyingEmail())) {
         this.self.finish();
      }

      TextView description = (TextView)this.findViewById(2131493098);
      Object[] formatArgs = new Object[]{this.preferences.getVerifyingEmail()};
      description.setText(this.getString(2131296787, formatArgs));
      ((Button)this.findViewById(2131492867)).setOnClickListener(new ChangePasswordStep1ClickListener(this));
   }
}
