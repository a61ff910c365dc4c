/*
 * On tap, passes the photo item's title to RequestSender.findFriends with a ByIdFindFriendsHandler
 * that wraps this listener; AppManager click gating is not applied here.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.net.RequestSender;

/**
 * 프로필 클릭
 */
final class ProfileClickListener implements View.OnClickListener {
    final Activity activity;
    private PhotoItem owner;

    ProfileClickListener(PhotoItem owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RequestSender.getInstance();
        RequestSender.findFriends(new ByIdFindFriendsHandler(this), owner.title);
    }
}
