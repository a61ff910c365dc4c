/*
 * First e-mail verification screen: it shows the e-mail under verification and, when clicked,
 * sends a request for it. VerifyEmailRequestCallback handles the reply.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.RequestSender;

public class VerifyEmailStep1Activity extends BaseKakaoAccountActivity {
   public final void submit() {
      VerifyEmailRequestCallback callback = new VerifyEmailRequestCallback(this);
      // The instance returned here is not kept; the send is a static call.
      RequestSender.getInstance();
      RequestSender.sendNotice(callback, this.preferences.getVerifyingEmail());
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903142);
      // A blank verifying e-mail closes the screen, but finish returns at once and the description
      // below is still set.
      if(StringUtils.isBlank(this.preferences.getVerifyingEmail())) {
         this.self.finish();
      }

      TextView description = (TextView)this.findViewById(2131493093);
      Object[] formatArgs = new Object[]{this.preferences.getVerifyingEmail()};
      description.setText(this.getString(2131296780, formatArgs));
      ((Button)this.findViewById(2131492867)).setOnClickListener(new VerifyEmailStep1ClickListener(this));
   }
}
