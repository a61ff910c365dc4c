/*
 * Opens PassLockSetActivity when the change-password text is tapped. The preference screen leaves
 * that text clickable only while a code is registered.
 */
package com.kakao.talk.activity.passlock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 비밀번호 설정 변경 화면을 열기위한 Listener
 */
final class OpenPassLockSetListener implements OnClickListener {
    final PassLockPreferenceActivity activity;

    OpenPassLockSetListener(PassLockPreferenceActivity passLockPreferenceActivity) {
        this.activity = passLockPreferenceActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, PassLockSetActivity.class));
    }
}
