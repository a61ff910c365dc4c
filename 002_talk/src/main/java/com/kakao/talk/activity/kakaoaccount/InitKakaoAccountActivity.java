/*
 * Entry screen while no account is connected: it offers login, sign-up and resuming a
 * verification. It hands over to ConnectedKakaoAccountActivity when resumed with status 1, or when
 * login or sign-up returns RESULT_OK.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class InitKakaoAccountActivity extends BaseKakaoAccountActivity {
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // -1 is Activity.RESULT_OK; a cancel or any other result leaves this screen in place. Codes
      // 100 and 101 come from the two listeners, and any other code is ignored.
      if(resultCode == -1) {
         switch(requestCode) {
         case 100:
         case 101:
            Intent intent = new Intent(this.self, ConnectedKakaoAccountActivity.class);
            this.startActivity(intent);
            this.self.finish();
            break;
         default:
            return;
         }
      }

   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903141);
      this.findViewById(2131493090).setOnClickListener(new InitConnectAccountClickListener(this));
      this.findViewById(2131493091).setOnClickListener(new InitCreateAccountClickListener(this));
      this.findViewById(2131493088).setOnClickListener(new InitVerificationClickListener(this));
   }

   protected void onResume() {
      super.onResume();
      // Checked on every resume, so a connection made elsewhere also moves the user on; finish
      // keeps this screen out of the back stack.
      if(this.preferences.getKakaoAccountStatus() == 1) {
         Intent intent = new Intent(this.self, ConnectedKakaoAccountActivity.class);
         this.startActivity(intent);
         this.finish();
      } else {
         View verifyingView = this.findViewById(2131493092);
         // The resume row is shown only while a step other than Unknown is stored.
         if(this.preferences.getKakaoAccountStep() == AccountType.Unknown.getValue()) {
            verifyingView.setVisibility(View.GONE);
         } else {
            verifyingView.setVisibility(View.VISIBLE);
         }
      }

   }
}
