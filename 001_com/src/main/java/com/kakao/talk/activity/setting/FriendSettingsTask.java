/*
 * Success handler for the contact sync update that stores the new flag and sets the checkbox to
 * match.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ContactManager;

final class FriendSettingsTask extends ApiResponseHandler {
    final boolean enabled;
    final FriendSettingsClickListener parent;

    FriendSettingsTask(final FriendSettingsClickListener parent, final boolean enabled) {
        super(true);
        this.parent = parent;
        this.enabled = enabled;
    }

    @Override public boolean onSuccess(final ResponseParser responseParser) {
        this.parent.activity.database.setContactSyncEnabled(this.enabled);
        this.parent.checkBox.setChecked(this.enabled);
        // Enabling marks contacts as needing a sync, while disabling calls ContactManager's
        // cleanUp instead. Neither runs unless the request succeeds.
        if (this.enabled) {
            this.parent.activity.database.setNeedsContactSync(true);
        } else {
            ContactManager.getInstance().cleanUp();
        }
        return true;
    }
}
