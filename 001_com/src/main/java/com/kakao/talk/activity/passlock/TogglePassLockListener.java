/*
 * Toggles the pass lock from the settings row. When a code is registered, it clears the code and
 * refreshes the row at once. Otherwise it opens PassLockSetActivity to create one, and the row
 * refreshes on the preference screen's next onResume.
 */
package com.kakao.talk.activity.passlock;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.appmanager.AppSettings;

/**
 * 비밀번호 잠금 설정/해제시의 리스너
 */
final class TogglePassLockListener implements OnClickListener {
    final PassLockPreferenceActivity activity;

    TogglePassLockListener(PassLockPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (AppSettings.getInstance().hasRegisteredPhone()) {
            AppSettings.getInstance().setHashedPhone(null);
            this.activity.refreshPassLockState();
        } else {
            Intent intent = new Intent(this.activity, PassLockSetActivity.class);
            intent.putExtra(PassLockSetActivity.EXTRA_NEW_PASSLOCK, true);
            this.activity.startActivity(intent);
        }
    }
}
