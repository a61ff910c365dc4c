/*
 * Row click handler for the blocked-friends list. It unblocks the row's friend through
 * BlockedFriendsListActivity.unblockFriend, handing it the adapter's activity and a
 * RecommendationMessageHandler built around this listener.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.db.model.Friend;

final class BlockFriendClickListener implements View.OnClickListener {
    final Friend friend;
    final BlockedFriendsAdapter outer;

    BlockFriendClickListener(BlockedFriendsAdapter outer, Friend friend) {
        this.outer = outer;
        this.friend = friend;
    }

    @Override
    public final void onClick(View view) {
        BlockedFriendsListActivity.unblockFriend(outer.activity, new RecommendationMessageHandler(this), friend);
    }
}
