/*
 * Handles a pick from a friend context menu. The selected MenuItem carries the row's
 * FriendViewHolder, whose item must be a FriendListFriendItem with a non-null friend, and its
 * integer index picks one action. Most cases first pass a code to showMessage and then act: set or
 * unset the favorite, edit the name, show the mini profile, show the friend menu for view, or
 * delete the friend.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.setting.ProfileActivity;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.ContextArrayAdapter;

final class FriendMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * Row view that the friend menu is shown against in case 1004.
     */
    final View view;

    final FriendsListActivity activity;

    FriendMenuClickListener(final FriendsListActivity activity, final View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final ContextArrayAdapter.MenuItem menu = ((ContextArrayAdapter.MenuItem) ((AlertDialog) dialog).getListView().getAdapter().getItem
                (which));
        final Friend friend = ((FriendListFriendItem) ((FriendViewHolder) menu.getObject()).item).getFriend2();
        // Cases 1005 and 1006 skip showMessage: 1005 opens the story profile with
        // friend.getUpdatedAt(), and 1006 opens ProfileActivity. Unknown indexes return without
        // action.
        switch ((Integer) menu.getIndex()) {
            case 1000: {
                this.activity.showMessage(1);
                FriendManager.getInstance().setFavoriteFriend(friend.getId());
                return;
            }
            case 1001: {
                this.activity.showMessage(1);
                FriendManager.getInstance().unsetFavoriteFriend(friend.getId());
                return;
            }
            case 1002: {
                this.activity.showMessage(2);
                FriendsListActivity.editFriendName(this.activity, friend.getId());
                return;
            }
            case 1003: {
                this.activity.showMessage(3);
                FriendsListActivity.showMiniProfile(this.activity, friend);
                return;
            }
            case 1004: {
                this.activity.showMessage(5);
                this.activity.showFriendMenu(friend, this.view);
                return;
            }
            case 1005:
                ActivityNavigator.openKakaoStoryProfile(this.activity.activity, friend.getUpdatedAt());
                return;
            case 1006: {
                this.activity.startActivity(new Intent(this.activity.activity, ProfileActivity.class));
                return;
            }
            case 1007: {
                this.activity.showMessage(4);
                this.activity.deleteFriend(friend);
                return;
            }
            default: {
                return;
            }
        }
    }
}
