package com.kakao.talk.activity.setting;

import android.os.Message;
import android.widget.TextView;

import com.kakao.skeleton.util.NotificationHandlerBase;
import org.apache.commons.lang3.StringUtils;

/**
 * Shows the new last-update time on the friend settings screen once the friend list was
 * refreshed.
 */
final class FriendsUpdatedListener extends NotificationHandlerBase {
    final FriendSettingsActivity activity;
    final TextView updateText;

    FriendsUpdatedListener(FriendSettingsActivity activity, TextView updateText) {
        this.activity = activity;
        this.updateText = updateText;
    }

    @Override
    public void onMessage(Message message) {
        String updateDateString = this.activity.formatLastUpdated();
        if (!StringUtils.isBlank(updateDateString)) {
            this.updateText.setText(updateDateString);
        }
    }
}
