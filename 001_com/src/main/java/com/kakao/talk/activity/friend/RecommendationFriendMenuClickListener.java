/*
 * Handles a choice in the dialog that RecommendationFriendsListActivity.onCreateContextMenu builds
 * for a friend row. It reads the picked MenuItem back from the dialog's list adapter, takes the
 * Friend it carries, and acts by the item's index.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.widget.ContextArrayAdapter;

final class RecommendationFriendMenuClickListener implements DialogInterface.OnClickListener {
    final RecommendationFriendsListActivity activity;

    RecommendationFriendMenuClickListener(RecommendationFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The MenuItem is fetched by position from the dialog's adapter, because only it holds the
        // action index and the friend.
        ContextArrayAdapter.MenuItem menuItem = (ContextArrayAdapter.MenuItem) ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
        Friend friend = (Friend) menuItem.getObject();
        // Menu indexes 1000 to 1002 pick the action. The tracked codes differ from that order:
        // chat is 1, hide is 3 and block is 2.
        switch ((Integer) menuItem.getIndex()) {
            // Any index outside 1000 to 1002 is ignored.
            default:
                return;

            case 1000:
                activity.showMessage(1);
                // A plain ApiResponseHandler is passed, so nothing here reacts to the server's
                // answer.
                FriendManager.getInstance().startChatWithFriend(new ApiResponseHandler(true), friend);
                return;

            case 1001:
                activity.showMessage(3);
                // hideFriend and blockFriend also remove the friend from the recommendation queue
                // and rebuild the list at once.
                activity.hideFriend(friend);
                return;

            case 1002:
                activity.showMessage(2);
                activity.blockFriend(friend);
                return;
        }
    }
}
