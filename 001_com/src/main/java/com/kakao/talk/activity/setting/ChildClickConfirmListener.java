/*
 * Positive-button handler for the dialog that SettingChildClickListener shows for item 3 when the
 * account status is not 1; it opens account settings.
 */
package com.kakao.talk.activity.setting;

import android.content.DialogInterface;

import com.kakao.talk.activity.ActivityNavigator;

final class ChildClickConfirmListener implements DialogInterface.OnClickListener {
    final SettingChildClickListener owner;

    ChildClickConfirmListener(SettingChildClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityNavigator.openAccountSettings(this.owner.activity.activity);
    }
}
