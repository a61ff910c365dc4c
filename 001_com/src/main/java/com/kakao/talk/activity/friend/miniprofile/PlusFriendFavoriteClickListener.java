/*
 * Click handler for a mini profile's favorite button. On each click it reads the favorite flag of
 * the owner fragment's friend and asks FriendManager to set or unset that flag by the friend's id.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;

import com.kakao.talk.appmanager.FriendManager;

final class PlusFriendFavoriteClickListener implements android.view.View.OnClickListener {
    /**
     * The friend is read from this fragment on every click, so the toggle acts on whichever friend
     * the fragment holds at that moment.
     */
    final MiniProfileFragment owner;

    PlusFriendFavoriteClickListener(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Toggles from the current favorite state. The button icon is not updated here.
        if (owner.friend.isFavorite()) {
            FriendManager.getInstance().unsetFavoriteFriend(owner.friend.getId());
            return;
        } else {
            FriendManager.getInstance().setFavoriteFriend(owner.friend.getId());
            return;
        }
    }
}
