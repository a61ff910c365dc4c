/*
 * Shows a searchable, grouped list of friends that can be invited. The caller puts the list in
 * TempObjectStore and passes its key as the INVITABLE_FRIENDS_LIST extra. onCreate takes the list,
 * fills invitableFriends, and uses that list both as the widget's filter source and for the
 * adapter's grouping. onDestroy clears what TempObjectStore holds for this class.
 */
package com.kakao.talk.activity.friend;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.plusfriend.TempObjectStore;
import com.kakao.talk.widget.CustomThemeImageView;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.List;

@TargetApi(8)
public class InviteFriendsListActivity extends BaseActivity {
    private ExpandableListWidget listWidget;

    private List<ExpandableItem> items = new ArrayList<ExpandableItem>();

    private List<List<ExpandableItem>> groupItems = new ArrayList<List<ExpandableItem>>();

    /**
     * Rows supplied by the caller and filled once in onCreate; the title shows their count.
     */
    private List<FriendSectionItem> invitableFriends = new ArrayList<FriendSectionItem>();

    private ExpandableListAdapter adapter = null;

    public final String getPageId() {
        return "R010";
    }

    /** The page id is what this screen reports to the page tracker. */
    @Override
    public String getUrl() {
        return getPageId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.listWidget.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invitable_friend_list);

        // On tablets the border gets the window color; both theme branches below set it again.
        if (DeviceIdentifier.getInstance().isTablet()) {
            findViewById(R.id.invitable_list_border).setBackgroundColor(getResources().getColor(
                    R.color.window_background));
        }

        this.invitableFriends.clear();

        Intent intent = getIntent();
        // Without the extra, the list stays empty and the title count is 0. When the key finds no
        // list, finish is called, but the rest of onCreate still runs on the empty list.
        if (intent.hasExtra("INVITABLE_FRIENDS_LIST")) {
            @SuppressWarnings("unchecked")
            List<FriendSectionItem> list = (List<FriendSectionItem>) TempObjectStore.getInstance().takeObject(
                    InviteFriendsListActivity.class, intent.getStringExtra("INVITABLE_FRIENDS_LIST"));
            if (list != null) {
                this.invitableFriends.addAll(list);
            } else {
                finish();
            }
        }

        this.listWidget = ((ExpandableListWidget) findViewById(R.id.invitablelist));
        this.listWidget.setShowSearchBox(true);
        // The widget filters the same list the adapter groups, so both work from the same rows.
        this.listWidget.setFilterSource(this.invitableFriends);
        this.listWidget.initailize(this, getVisibility(), true);
        this.listWidget.setSearchViewHint(R.string.text_for_search_hint);

        // items and groupItems start empty and go to the adapter; initGrouping then builds from
        // invitableFriends.
        this.adapter = new InviteFriendsAdapter(this, this, this.items, this.groupItems);
        this.adapter.initGrouping(this.invitableFriends);
        this.listWidget.setAdapter(this.adapter);

        // A theme background makes the border and list transparent and shows the image behind
        // them; otherwise the border uses the window color.
        if (ThemeManager.getInstance().hasThemeResource(ThemeResource.RECOMMEND_BG)) {
            findViewById(R.id.invitable_list_border).setBackgroundColor(Color.TRANSPARENT);
            this.listWidget.getListView().setBackgroundColor(Color.TRANSPARENT);
            CustomThemeImageView bgImage = (CustomThemeImageView) findViewById(R.id.change_background);
            bgImage.setVisibility(View.VISIBLE);
            bgImage.setImageDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.RECOMMEND_BG));
        } else {
            findViewById(R.id.invitable_list_border).setBackgroundColor(getResources().getColor(R.color.window_background));
            this.listWidget.getListView().setBackgroundColor(Color.TRANSPARENT);
        }

        // For example, 12 invitable friends put 12 into the title format.
        setTitleText(String.format(getString(R.string.title_for_app_name_splus_count), this.invitableFriends.size()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.listWidget.onDestroy();
        // Clears the TempObjectStore entries for this class once the screen is gone.
        TempObjectStore.getInstance().clearClass(InviteFriendsListActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.listWidget.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessage(1);
        this.listWidget.onResume();
    }
}
