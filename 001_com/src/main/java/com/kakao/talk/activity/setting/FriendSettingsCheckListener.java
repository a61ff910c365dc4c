package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.url.ApiClient;

/**
 * Toggles friend recommendation on the server.
 */
final class FriendSettingsCheckListener implements View.OnClickListener {
    final CheckBox checkBox;
    final CheckBox checkBox2;
    final FriendSettingsActivity activity;

    FriendSettingsCheckListener(final FriendSettingsActivity activity, final CheckBox checkBox, final CheckBox checkBox2) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.checkBox2 = checkBox2;
    }

    /**
     * Logging reads the first checkbox. The request sends the inverse of the second checkbox.
     */
    @Override public void onClick(final View view) {
        this.activity.logAction(this.checkBox.isChecked() ^ true ? 4 : 5);
        final boolean b = this.checkBox2.isChecked() ^ true;
        ApiClient.updateFriendRecommendation(new FriendSettingsCheckTask(this, b), b);
    }
}
