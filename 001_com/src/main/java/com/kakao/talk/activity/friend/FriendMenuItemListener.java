/*
 * Handles a choice in the hidden-friend management menu. The tapped entry is read back from the
 * dialog's own list adapter, and its menu index picks the call: 0 goes to markFriendHidden and 1
 * goes to refreshFriendProfile, each with a new response handler.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

final class FriendMenuItemListener implements DialogInterface.OnClickListener {
    final HiddenFriendMenuClickListener parent;

    FriendMenuItemListener(final HiddenFriendMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This listener is attached to an AlertDialog built with a list adapter, so the cast and
        // the adapter lookup hold, and which is the tapped row position.
        AlertDialog alertDialog = (AlertDialog)dialog;
        ListAdapter adapter = alertDialog.getListView().getAdapter();
        MenuItem<Integer> item = (MenuItem<Integer>)adapter.getItem(which);
        // Every menu entry carries the same friend, so this is the friend whose row button opened
        // the menu.
        Friend friend = (Friend) item.getObject();

        // Each entry first tracks an action value from 1 to 3. Index 2 records
        // it and does nothing else.
        switch ((Integer)item.getIndex()) {
            case 0:
                parent.parent.activity.showMessage(1);
                FriendManager.getInstance().markFriendHidden(new ApiResponseHandler(true), friend);
                break;

            case 1:
                parent.parent.activity.showMessage(2);
                FriendManager.getInstance().refreshFriendProfile(new ApiResponseHandler(true), friend);
                break;

            case 2:
                parent.parent.activity.showMessage(3);
            default:
                break;
        }
    }
}
