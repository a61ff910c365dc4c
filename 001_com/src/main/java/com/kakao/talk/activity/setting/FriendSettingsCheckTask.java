/*
 * Success handler for the recommendation update. It commits the requested value to the database
 * and the checkbox, then refreshes or clears recommendations.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.appmanager.FriendRecommendManager;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FriendSettingsCheckTask extends ApiResponseHandler {
    final boolean enabled;
    final FriendSettingsCheckListener parent;

    FriendSettingsCheckTask(final FriendSettingsCheckListener parent, final boolean enabled) {
        super(true);
        this.parent = parent;
        this.enabled = enabled;
    }

    @Override public boolean onSuccess(final ResponseParser responseParser) {
        this.parent.activity.database.setFriendRecommendationEnabled(this.enabled);
        this.parent.thumbnailCheckBox.setChecked(this.enabled);
        // Enabling asks FriendRecommendManager for a new recommendation count, while disabling
        // clears its friends. None of this runs unless the request succeeds.
        if (this.enabled) {
            FriendRecommendManager.getInstance().requestRecommendCount();
        } else {
            FriendRecommendManager.getInstance().clearFriends();
        }
        return true;
    }
}
