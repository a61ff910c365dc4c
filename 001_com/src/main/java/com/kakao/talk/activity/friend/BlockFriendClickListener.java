package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.db.model.Friend;

final class BlockFriendClickListener implements View.OnClickListener {
    final Friend friend;
    final BlockedFriendsAdapter outer;

    BlockFriendClickListener(BlockedFriendsAdapter blockedfriendsadapter, Friend friend1) {
        outer = blockedfriendsadapter;
        friend = friend1;
    }

    @Override
    public final void onClick(View view) {
        // Each row's listener is bound to that row's friend and sends a new handler with each
        // click.
        BlockedFriendsListActivity.unblockFriend(outer.activity, new RecommendationMessageHandler(this), friend);
    }
}
