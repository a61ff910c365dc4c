/*
 * Click handler for the friend recommendation setting that logs the click and sends a toggled
 * value to the server.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.url.ApiClient;

final class FriendSettingsCheckListener implements View.OnClickListener {
    final CheckBox hideFriendsCheckBox;
    final CheckBox thumbnailCheckBox;
    final FriendSettingsActivity activity;

    FriendSettingsCheckListener(final FriendSettingsActivity activity, final CheckBox hideFriendsCheckBox, final CheckBox thumbnailCheckBox) {
        this.activity = activity;
        this.hideFriendsCheckBox = hideFriendsCheckBox;
        this.thumbnailCheckBox = thumbnailCheckBox;
    }

    @Override public void onClick(final View view) {
        // Since x ^ true equals !x, action 4 is logged when the hide-friends box is unchecked and
        // 5 when it is checked.
        this.activity.logAction(this.hideFriendsCheckBox.isChecked() ^ true ? 4 : 5);
        // The value sent is the opposite of the thumbnail box's current state.
        // FriendSettingsCheckTask sets the box to that value only on success.
        final boolean enabled = this.thumbnailCheckBox.isChecked() ^ true;
        ApiClient.updateFriendRecommendation(new FriendSettingsCheckTask(this, enabled), enabled);
    }
}
