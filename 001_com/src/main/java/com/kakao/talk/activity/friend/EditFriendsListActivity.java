/*
 * Friend list screen used for editing. It turns off the side indexer, shows no options menu and
 * lists every friend from FriendManager. It switches between the list and a clickable empty view
 * depending on whether any rows exist. Subclasses such as the blocked-friends screen replace the
 * adapter, the query and the page id.
 */
package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

/**
 * @see com.kakao.talk.activity.friend.FriendsListActivity
 */
public class EditFriendsListActivity extends FriendsListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listWidget.setUsingSideIndexer(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // do nothing
        return false;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        // Clicking the empty-list view goes to EditFriendsClickListener.
        emptyView.setOnClickListener(new EditFriendsClickListener(this));
        ((TextView) emptyView).setText(R.string.text_for_empty_friends_list);
    }

    @Override
    protected final void updateEmptyState() {
        // The choice is made from friendRows, the row list also handed to the adapter. An empty
        // list hides the list widget and shows the empty view.
        if (friendRows.size() > 0) {
            listWidget.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listWidget.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ExpandableListAdapter createAdapter() {
        return new EditFriendsListAdapter(this, getApplicationContext(), friendRows, favoriteItems, groupedItems);
    }

    @Override
    public List<?> queryItems() {
        return FriendManager.getInstance().getAllFriends();
    }

    /** The add button of a row: the friend is added back to the friends list. */
    final void addFriend(Friend friend) {
        // The add request runs asynchronously through FriendManager; nothing here changes the
        // shown rows directly.
        FriendManager.getInstance().addFriendAsync(new ApiResponseHandler(true), friend);
    }

    @Override
    public String getPageId() {
        return "F008";
    }

    @Override
    public void addEmptyFooter() {

    }
}
