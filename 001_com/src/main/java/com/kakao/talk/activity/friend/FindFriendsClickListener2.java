package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

/**
 * Opens FindFriendsActivity, using the activity's activity field as the intent context.
 */
final class FindFriendsClickListener2 implements View.OnClickListener {
    final FriendsListActivity activity;

    FindFriendsClickListener2(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.activity, FindFriendsActivity.class));
    }
}
