/*
 * On a tap of a profile card bubble, searches friends by the card's nickname. The response goes to
 * FindFriendsResultCallback, which uses the activity kept here to show results.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.url.ApiClient;

final class FindFriendsClickListener implements OnClickListener {
    final Activity activity;
    final ChatProfileItem item;

    FindFriendsClickListener(ChatProfileItem item, Activity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.findFriends(new FindFriendsResultCallback(this), this.item.nickname);
    }
}
