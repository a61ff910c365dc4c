/*
 * Click handler on the restore screen that starts the friend restore by calling the activity's
 * restoreFriends.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class RestoreClickListener implements OnClickListener {
    final RestoreFriendsActivity activity;

    RestoreClickListener(RestoreFriendsActivity restoreFriendsActivity) {
        this.activity = restoreFriendsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.restoreFriends();
    }
}
