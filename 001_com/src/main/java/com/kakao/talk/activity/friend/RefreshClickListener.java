/*
 * Click handler that asks for confirmation before refreshing friends. Confirming runs
 * RefreshFriendsRunnable, and null is passed as showConfirm's other action.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

final class RefreshClickListener implements View.OnClickListener {
    final RecommendationFriendsListActivity activity;

    RefreshClickListener(RecommendationFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        (new NotificationHelper(activity.activity)).showConfirm(R.string.friend_alias_alert_clear_confirm, new RefreshFriendsRunnable(this), null);
    }
}
