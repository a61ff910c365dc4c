/*
 * Shows the designer_test layout. On each resume, a set needsRefresh is cleared and the
 * application is refreshed with false, then PassLockActivity.launchIfLocked is called.
 */
package com.kakao.talk.test;

import android.os.Bundle;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.application.GlobalApplication;

public class DesignerTestActivity extends BaseActivity {

  private boolean needsRefresh = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.designer_test);
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (needsRefresh) {
      needsRefresh = false;
      GlobalApplication.getInstance().refresh(false);
    }

    PassLockActivity.launchIfLocked(this);
  }

}
