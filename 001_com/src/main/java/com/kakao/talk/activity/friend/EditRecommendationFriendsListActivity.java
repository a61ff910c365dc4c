/*
 * Edit screen for recommended friends, built on the recommendation list screen. A mode field
 * drives it: 0 is the normal view and 1 the edit view, set either from the launching intent's
 * extra or from the edit menu item. Each change of mode calls selectCategory for the
 * recommended-friend category again. The back key returns to mode 0 only when edit mode came from
 * the menu and recommendations exist. Long-pressing a friend row opens a dialog of friend actions,
 * and search and the header are turned off.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

/**
 * 추천 친구 목록의 편집 화면.
 *
 * @see com.kakao.talk.activity.friend.RecommendationFriendsListActivity
 */
public class EditRecommendationFriendsListActivity extends RecommendationFriendsListActivity {

    /**
     * Intent extra keys: EXTRA_FRIEND carries a Friend parcelable that is added to the recommended
     * items, and EXTRA_MODE carries the starting mode.
     */
    public static final String EXTRA_FRIEND = Constants.FRIEND;
    public static final String EXTRA_MODE = Constants.MODE;

    /**
     * 0 for the normal view and 1 for edit mode; read by the menu callbacks and the back key.
     */
    int mode = 0;

    /**
     * 편집 모드(mode == 1)로 시작된 경우 true
     */
    private boolean wasEditMode = false;

    private ExpandableListView.OnChildClickListener childClickListener = new EditRecommendationChildClickListener(this);

    @Override
    public final String getPageId() {
        return "R006";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The mode is read only when the extra exists. A starting mode of 1 also sets wasEditMode,
        // so the back key later will not drop to mode 0.
        if (intent.hasExtra(EXTRA_MODE)) {
            mode = intent.getIntExtra(EXTRA_MODE, 0);
            if (mode == 1) {
                wasEditMode = true;
            }
        }

        expandableListView.setOnListItemClick(childClickListener);
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void loadRecommendations() {
        selectCategory(FriendListCategory.RECOMMENDED_FRIEND);
    }

    @Override
    protected final void loadRecommendedItems() {
        // The recommended friends the tab shows, and the friend a caller hands in, if any.
        super.loadRecommendedItems();
        Friend addFriend = getIntent().getParcelableExtra(EXTRA_FRIEND);
        // Without the extra, only the items the base class loaded remain.
        if (addFriend != null) {
            FriendListFriendItem friendItem = new FriendListFriendItem(addFriend);
            recommendedItems.add(friendItem);
        }
    }

    @Override
    protected final ExpandableListAdapter createAdapter(Context context, List<ExpandableItem> groups, List<List<ExpandableItem>> children) {
        return new RecommendationFriendsAdapter(this, context, groups, children);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No options menu for Korean accounts or outside mode 0. For example, a non-Korean account
        // in mode 1 gets false, so no menu is shown.
        if (settings.isKoreanAccount() || mode != 0) return false;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // For non-Korean accounts only the edit item can show, and only when heads-up is enabled
        // and mode is 0; the other recommendation items are hidden. For Korean accounts the menu
        // is left as it is.
        if (!settings.isKoreanAccount()) {
            boolean show = settings.isHeadsUpEnabled() && mode == 0;
            menu.findItem(R.id.option_item_edit_recommendation_friends).setVisible(show).setEnabled(show)
                    .setIcon(ThemeManager.getInstance().getDrawable2(ThemeResource.RECOMMEND_MENU_EDIT_RECOMMEND_LIST_ICON));
            menu.findItem(R.id.option_item_add_recommendaton_friends).setVisible(false).setEnabled(false);
            menu.findItem(R.id.option_item_all_recommendaton_friends).setVisible(false).setEnabled(false);
            menu.findItem(R.id.option_item_recommendaton_friends).setVisible(false).setEnabled(false);
            menu.findItem(R.id.option_item_hidden_recommendaton_friends).setVisible(false).setEnabled(false);
            menu.findItem(R.id.option_item_ignore_friends).setVisible(false).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_item_edit_recommendation_friends:
                // Entering edit mode from the menu leaves wasEditMode false, which lets the back
                // key return to mode 0.
                mode = 1;
                selectCategory(FriendListCategory.RECOMMENDED_FRIEND);
                break;
        }
        // Returns true for every item, so items not handled here are still reported as consumed.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View sendView, ContextMenu.ContextMenuInfo menuInfo) {
        if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
            // Only child rows carry a ChildViewHolder tag; long presses on other rows open no
            // dialog.
            Object tag = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).targetView.getTag();
            if (tag instanceof ChildViewHolder) {
                ChildViewHolder holder = (ChildViewHolder) tag;
                ContextArrayAdapter adapter = new ContextArrayAdapter(activity, R.layout.context_menu_item);
                adapter.add(new ContextArrayAdapter.MenuItem<>(getResources().getString(R.string.text_for_ignore_friend), 1000, holder.friend));
                adapter.add(new ContextArrayAdapter.MenuItem<>(getResources().getString(R.string.text_for_hide_recommend_friend), 1001, holder.friend));
                adapter.add(new ContextArrayAdapter.MenuItem<>(getResources().getString(R.string.text_for_remove_recommend_friend), 1001, holder.friend));
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(holder.friend.getDisplayName()).setAdapter(adapter,
                        menuClickListener).create();
                showMessage(7);
                pageTracker.enqueuePageId("R009");
                dialog.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves edit mode only when edit mode came from the menu and recommendedFriends is
        // non-empty. For example, a screen launched with mode 1 goes straight to the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !wasEditMode && mode == 1) {
            boolean hasRecommendations = (recommendedFriends != null && !recommendedFriends.isEmpty());
            if (hasRecommendations) {
                mode = 0;
                selectCategory(FriendListCategory.RECOMMENDED_FRIEND);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected final boolean isHeaderEnabled() {
        return false;
    }
}
