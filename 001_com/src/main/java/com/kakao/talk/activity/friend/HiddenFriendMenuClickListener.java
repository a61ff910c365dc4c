/*
 * Opens the management dialog for one hidden friend when that row's button is pressed. It builds a
 * three-entry menu whose items carry indices 0, 1 and 2, each holding the same friend. The choice
 * is then passed to FriendMenuItemListener, which switches on those indices. Changing an index
 * here requires matching the switch there.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

final class HiddenFriendMenuClickListener implements View.OnClickListener {
    final HiddenFriendsAdapter parent;
    final Friend friend;

    HiddenFriendMenuClickListener(HiddenFriendsAdapter parent, Friend friend) {
        this.parent = parent;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        ContextArrayAdapter<Integer> menuAdapter = new ContextArrayAdapter<Integer>(parent.activity.activity, R.layout.alert_dialog_menu_item);
        menuAdapter.add(new MenuItem<Integer>(parent.activity.getResources()
                .getString(R.string.button_for_take_back_friend), 0, friend));
        menuAdapter.add(new MenuItem<Integer>(parent.activity.getResources()
                .getString(R.string.button_for_refresh_friend_profile), 1, friend));
        menuAdapter.add(new MenuItem<Integer>(parent.activity.getResources()
                .getString(R.string.Cancel), 2, friend));

        // The dialog is built and shown in one chain, and nothing here keeps a reference to it.
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity.activity);
        String title = parent.activity.getString(R.string.dialog_title_for_manage_hidden_friend);
        builder.setTitle(title).setAdapter(menuAdapter, new FriendMenuItemListener(this)).create().show();
    }
}
