/*
 * Click handler for contact sync that logs the click and requests the opposite of the checkbox's
 * current state.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.url.ApiClient;

final class FriendSettingsClickListener implements View.OnClickListener {
    final CheckBox checkBox;
    final FriendSettingsActivity activity;

    FriendSettingsClickListener(final FriendSettingsActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override public void onClick(final View view) {
        // n starts at 1 and becomes 0 when the box is checked, so a checked box sends false and an
        // unchecked one sends true. Action 1 is logged for unchecked, 2 for checked.
        int n = 1;
        this.activity.logAction((this.checkBox.isChecked() ^ true) ? 1 : 2);
        if (this.checkBox.isChecked()) {
            n = 0;
        }
        ApiClient.updateContactSync(new FriendSettingsTask(this, n != 0), n != 0);
    }
}
