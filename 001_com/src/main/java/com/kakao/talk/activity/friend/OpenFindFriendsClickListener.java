/*
 * Click handler that launches the find-friends screen. It builds the intent with the activity's
 * activity field as context and starts it through the activity.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class OpenFindFriendsClickListener implements View.OnClickListener {
    final FriendsListActivity activity;

    OpenFindFriendsClickListener(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.activity, FindFriendsActivity.class));
    }
}
