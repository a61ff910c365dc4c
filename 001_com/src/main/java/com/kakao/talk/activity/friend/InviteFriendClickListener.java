/*
 * Shared click handler for the invite buttons. It reads the section item that the adapter stored
 * in the button's tag and shows the recommendation menu for that item.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class InviteFriendClickListener implements View.OnClickListener {
    final InviteFriendsAdapter parent;

    InviteFriendClickListener(InviteFriendsAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        FriendSectionItem item = (FriendSectionItem)v.getTag();
        RecommendationMenuHelper.showItemMenu(parent.activity.activity, item);
    }
}
