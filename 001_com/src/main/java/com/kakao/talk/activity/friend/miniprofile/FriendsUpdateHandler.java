/*
 * Reacts to a bound notification by reloading the favorite button's icon so it matches
 * friend.isFavorite(); the message's contents are not read.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class FriendsUpdateHandler extends NotificationHandlerBase {
    final MiniProfileFragment fragment;

    FriendsUpdateHandler(MiniProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onMessage(Message msg) {
        fragment.setupFavoriteButton(fragment.favoriteButton);
    }

}
