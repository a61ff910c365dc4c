/*
 * Lists the friends the user has hidden, reusing the editable friends list screen with its own
 * page id, data source, adapter and title. queryItems asks FriendManager for the hidden friends,
 * and onCreate reloads friends and listens for the friends-deleted event.
 */
package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.view.Menu;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HiddenFriendsListActivity extends EditFriendsListActivity {

    @Override
    public final String getPageId() {
        return "F016";
    }

    @Override
    public final String getNotificationKey() {
        return FriendManager.EVENT_FRIENDS_LIST;
    }

    @Override
    public final List<Friend> queryItems() {
        // A failure is logged and yields an empty list, so the screen shows no rows instead of
        // failing.
        try {
            return FriendManager.getInstance().getHiddenFriends();
        } catch (Exception e) {
            Logger.error(e);
        }
        return new ArrayList<Friend>(0);
    }

    @Override
    protected final ExpandableListAdapter createAdapter() {
        return new HiddenFriendsAdapter(this, getApplicationContext(), friendRows, favoriteItems, groupedItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once listWidget exists for the hint below.
        reloadFriends();
        listWidget.setSearchViewHint(R.string.hint_for_search_hidden_friend);
        sendRequest(FriendManager.EVENT_FRIENDS_DELETED, new HiddenFriendsHandler(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returns false so no options menu is shown, after super has still built it.
        return false;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_for_hidden_friend;
    }

    @Override
    public final void addEmptyFooter() {

    }
}
