/*
 * Screen for a connected account: it shows the stored account e-mail and offers to create a new
 * account or to resume an unfinished verification. The text and the visible row are refreshed in
 * onResume, so returning from a step screen shows the step as it is now stored.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConnectedKakaoAccountActivity extends BaseKakaoAccountActivity {
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903139);
      ((RelativeLayout)this.findViewById(2131493084)).setOnClickListener(new CreateAccountClickListener(this));
      this.findViewById(2131493088).setOnClickListener(new VerificationStepClickListener(this));
   }

   protected void onResume() {
      super.onResume();
      TextView description = (TextView)this.findViewById(2131493083);
      Object[] formatArgs = new Object[]{this.preferences.getKakaoAccountEmail()};
      description.setText(this.getString(2131296777, formatArgs));
      View verifyingView = this.findViewById(2131493087);
      View createView = this.findViewById(2131493085);
      // Any step other than Unknown means a flow is in progress, so the verifying row is shown and
      // the create row hidden; otherwise the reverse.
      if(this.preferences.getKakaoAccountStep() != AccountType.Unknown.getValue()) {
         verifyingView.setVisibility(View.VISIBLE);
         createView.setVisibility(View.GONE);
      } else {
         verifyingView.setVisibility(View.GONE);
         createView.setVisibility(View.VISIBLE);
      }

   }
}
