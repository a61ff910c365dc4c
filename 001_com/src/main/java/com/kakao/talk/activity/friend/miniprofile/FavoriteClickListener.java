/*
 * Toggles the favorite state of the shown friend through FriendManager, choosing by the friend's
 * current isFavorite value: a favorite is unset by id, and a non-favorite is set by id.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.appmanager.FriendManager;

final class FavoriteClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;

    FavoriteClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.friend.isFavorite()) {
            FriendManager.getInstance().unsetFavoriteFriend(this.fragment.friend.getId());
        } else {
            FriendManager.getInstance().setFavoriteFriend(this.fragment.friend.getId());
        }
    }
}
