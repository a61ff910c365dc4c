/*
 * Shows the friends tab: a searchable, expandable list of friends followed by open chat rooms,
 * with a long-press menu per row and a friend count in the title. queryItems loads friends and
 * then open chat rooms, copyItems wraps each one into a row in friendRows, and refreshList hands
 * friendRows to the list widget as its filter source and to a fresh adapter. The title update is a
 * deferred job that onCreate registers before initViews, because initViews already loads items and
 * requests that job. Static helpers take the activity as a parameter so the separate listener and
 * handler classes can open profiles, rename friends or leave chat rooms.
 */
package com.kakao.talk.activity.friend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileType;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabChildActivity;
import com.kakao.talk.activity.main.MainTabType;
import com.kakao.talk.activity.setting.FriendSettingsActivity;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.plusfriend.ChatRoomHelper;
import com.kakao.talk.plusfriend.ChatRoomLeaver;
import com.kakao.talk.util.DeferredRunnables;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.CustomThemeImageView;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;
import com.kakao.talk.widget.ExpandableListWidget;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

@TargetApi(8)
public class FriendsListActivity extends MainTabChildActivity {
    /**
     * Display rows rebuilt by copyItems, one per friend or chat room; the widget filters this same
     * list for search, and updateTitle and updateEmptyState count it.
     */
    protected List<FriendListItem> friendRows = new ArrayList<FriendListItem>();

    protected List<ExpandableItem> favoriteItems = new ArrayList<ExpandableItem>();

    /**
     * Handed with favoriteItems to every adapter createAdapter builds, so each new adapter
     * receives the same list objects.
     */
    protected List<List<ExpandableItem>> groupedItems = new ArrayList<List<ExpandableItem>>();

    protected ExpandableListWidget listWidget;

    protected View emptyView;

    private TextView countView;

    /**
     * Last non-blank search text, kept by saveSearchText before the profile or rename screens
     * open; a blank search box never clears it.
     */
    String searchText;

    private ExpandableListView.OnChildClickListener onChildClickListener = new FriendChildClickListener(this);

    private View emptyContainer;

    /**
     * Equals the number of open chat rooms appended by queryItems. updateTitle subtracts it so the
     * title counts friends only.
     */
    private int hiddenFriendCount;

    /**
     * Runs or defers keyed jobs; onCreate registers the title update under
     * FUTURE_JOB_UPDATE_TITLE, and the scheduler must exist before initViews calls
     * requestTitleUpdate.
     */
    private DeferredRunnables jobScheduler;

    /**
     * Saves the current search text first, then opens the rename screen for the friend id under
     * request code 100.
     */
    static void editFriendName(FriendsListActivity activity, long friendId) {
        activity.saveSearchText(activity.listWidget.getSearchText());
        Intent intent = new Intent(activity.getApplicationContext(), FriendEditNameActivity.class);
        intent.putExtra("extra_friend_id", friendId);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Saves the search text, then opens the mini profile with request code 0, using the ME type
     * when the friend's status is Me and FRIEND otherwise.
     */
    static void showMiniProfile(FriendsListActivity activity, Friend friend) {
        activity.saveSearchText(activity.listWidget.getSearchText());
        MiniProfileType type = MiniProfileType.FRIEND;
        if (friend.getStatus() == FriendRelation.Me) {
            type = MiniProfileType.ME;
        }
        activity.startActivityForResult(MiniProfileActivity.createFriendIntentForMode(activity.activity, friend, type), 0);
    }

    static void showChatRoomProfile(FriendsListActivity activity, ChatRoom chatRoom) {
        activity.startActivity(MiniProfileActivity.createChatRoomIntent(activity.activity, chatRoom.getId()));
    }

    private void saveSearchText(String searchText) {
        if (!StringUtils.isBlank(searchText)) {
            this.searchText = searchText;
        }
    }

    /**
     * Resets ChatRoomHelper with nulls before leaving, then passes the activity to
     * LeaveChatRoomCallback for the leave call.
     */
    static void leaveChatRoom(FriendsListActivity activity, ChatRoom chatRoom) {
        ChatRoomHelper.reset(null, null);
        ChatRoomLeaver.leave(new LeaveChatRoomCallback(activity), chatRoom);
    }

    /**
     * Swaps in friendRows as the filter source and sets a new adapter while holding the activity's
     * lock, so two refreshes cannot interleave these steps; it then asks for a title update.
     */
    final void refreshList() {
        synchronized (this) {
            listWidget.setFilterSource(this.friendRows);
            listWidget.setAdapter(createAdapter());
            requestTitleUpdate();
        }
    }

    /**
     * Uses the key registered in onCreate; calling this before onCreate sets jobScheduler would
     * throw a NullPointerException.
     */
    private void requestTitleUpdate() {
        jobScheduler.runOrDefer("FUTURE_JOB_UPDATE_TITLE");
    }

    /**
     * Before the welcome screen has been shown, this calls addFriendAsync for the friend with no
     * dialog. Afterwards it asks for confirmation with the hide caption, passes
     * FriendRemoveRunnable and FriendDeleteRunnable as the dialog's two actions, and sets
     * DialogCancelListener for a cancel.
     */
    protected final void deleteFriend(final Friend friend) {
        if (!database.isWelcomeShown()) {
            FriendManager.getInstance().addFriendAsync(new ApiResponseHandler(true), friend);
        } else {
            dialogHelper.showConfirmDialog(getString(R.string.caption_for_hide_addfriend),
                    getString(R.string.desc_for_hide_addfriend),
                    new FriendRemoveRunnable(this, friend),
                    new FriendDeleteRunnable(this, friend), getString(R.string.OK),
                    getString(R.string.Cancel))
                    .setOnCancelListener(new DialogCancelListener(this));
        }
    }

    /**
     * Runs FriendRequestRunnable for the friend and its row view through
     * dialogHelper.showDialogThen.
     */
    protected final void showFriendMenu(final Friend friend, final View targetView) {
        dialogHelper.showDialogThen(new FriendRequestRunnable(this, targetView, friend));
    }

    /**
     * Page id reported for this screen; subclasses such as the hidden friends list return their
     * own.
     */
    public String getPageId() {
        return "F001";
    }

    /** The page id is what this screen reports to the page tracker. */
    @Override
    public String getUrl() {
        return getPageId();
    }

    @Override
    public String getNotificationKey() {
        return FriendManager.EVENT_FAVORITES_UPDATED;
    }

    /**
     * Returns all friends first and then the open chat rooms, and records the room count so
     * updateTitle can leave those rows out. For example, 120 friends and 3 rooms give 123 items
     * and a count of 3.
     */
    @Override
    public List<?> queryItems() {
        List<Object> items = new ArrayList<Object>(FriendManager.getInstance().getAllFriends());
        List<ChatRoom> openChatRooms = ChatRoomManager.getInstance().getOpenChatRooms();
        this.hiddenFriendCount = openChatRooms.size();
        items.addAll(openChatRooms);
        return items;
    }

    @Override
    protected final void onItemsLoaded() {
        Logger.debug("Friend size:%s", friendRows.size());
        copyItems();
        Logger.debug("Friend size:%s", friendRows.size());
        refreshList();
        if (!StringUtils.isBlank(listWidget.getSearchText())) {
            listWidget.setSearchText(listWidget.getSearchText());
        }
    }

    @Override
    protected final List<?> copyItems() {
        List<?> items = super.copyItems();
        friendRows.clear();
        for (Object item : items) {
            if (item instanceof Friend) {
                friendRows.add(new FriendListFriendItem((Friend) item));
            } else if (item instanceof ChatRoom) {
                friendRows.add(new FriendListChatItem((ChatRoom) item));
            }
        }
        return items;
    }

    /**
     * Subclasses override this to supply their own adapter over the same three lists.
     */
    protected ExpandableListAdapter createAdapter() {
        return new FriendsListAdapter(activity, friendRows, favoriteItems, groupedItems);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        listWidget.onConfigurationChanged(newConfig);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes handlers to the locale change, friends tab, friend profile and redraw events
        // before any view exists.
        sendRequest("LocaleReceiver.NOTIFICATION_LOCALE_CHANGED", new FinishHandler(this));
        sendRequest(MainTabActivity.friendsEventKey, new SearchClearHandler(this));
        sendRequest(FriendManager.EVENT_FRIEND_PROFILE, new SearchRestoreHandler(this));
        sendRequest("NOTIFICATION_REDRAW_FRIENDS_LIST", new FriendsListHandler(this));
        // The scheduler and its title job must be set up before initViews, which loads items and
        // calls requestTitleUpdate.
        this.jobScheduler = new DeferredRunnables(this);
        jobScheduler.registerRunnable("FUTURE_JOB_UPDATE_TITLE", new DelayedTitleUpdateRunnable(this));
        initViews();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only expandable-list rows whose tag is a FriendViewHolder get a menu; any other view
        // returns without one.
        if (!(menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo)) {
            return;
        }
        ExpandableListView.ExpandableListContextMenuInfo emi = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

        Object tag = emi.targetView.getTag();
        if (!(tag instanceof FriendViewHolder)) {
            return;
        }
        FriendViewHolder friendViewHolder = (FriendViewHolder) tag;
        ContextArrayAdapter<Integer> menuAdapter = new ContextArrayAdapter<Integer>(activity,
                R.layout.mu_profile_menu_dropdown);
        final View targetView = emi.targetView;

        // Friend rows use action ids 1000 to 1007, handled by FriendMenuClickListener together
        // with the long-pressed view.
        if (friendViewHolder.item instanceof FriendListFriendItem) {
            Friend friend = ((FriendListFriendItem) friendViewHolder.item).getFriend2();
            // A row whose friend is null shows no menu.
            if (friend == null) {
                return;
            }
            // Other users get, in order: favorite toggle (1000 to add, 1001 to remove), rename
            // 1002, call 1003, story 1005 only when a story exists, hide 1007 and delete 1004. The
            // user's own row gets only profile update 1006 and story 1005.
            if (friend.getStatus() != FriendRelation.Me) {
                menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                        friend.isFavorite() ? getString(R.string.text_for_unfavorite_contextmenu)
                                : getString(R.string.text_for_favorite_contextmenu),
                        friend.isFavorite() ? 1001 : 1000, friendViewHolder));
                menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                        getString(R.string.text_for_edit_nickname), 1002, friendViewHolder));
                menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                        getString(R.string.text_for_call_contextmenu),
                        1003,
                        friendViewHolder));
                if (friend.hasStory()) {
                    menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                            getString(R.string.profile_button_story),
                            1005,
                            friendViewHolder));
                }
                menuAdapter
                        .add(new ContextArrayAdapter.MenuItem<Integer>(getString(R.string.text_for_hide_friend),
                                1007, friendViewHolder));
                menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                        getString(R.string.text_for_delete_contextmenu),
                        1004,
                        friendViewHolder));
            } else {
                menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                        getString(R.string.text_for_option_update_profile_contextmenu),
                        1006, friendViewHolder));
                if (friend.hasStory()) {
                    menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                            getString(R.string.profile_button_story),
                            1005,
                            friendViewHolder));
                }
            }
            AlertDialog.Builder adb = new AlertDialog.Builder(activity).setTitle(friendViewHolder.nameView.getText())
                    .setAdapter(menuAdapter, new FriendMenuClickListener(this, targetView));

            final AlertDialog dialog = adb.create();
            // Sends message 9 and queues page id F015 before the dialog shows.
            showMessage(9);
            pageTracker.enqueuePageId("F015");
            dialog.show();
        } else if (friendViewHolder.item instanceof FriendListChatItem) {
            ChatRoom chatRoom = ((FriendListChatItem) friendViewHolder.item).getChatRoom();
            menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                    getString(R.string.text_for_open_chat_contextmenu),
                    1100, friendViewHolder));
            if (!chatRoom.isPlusChat()) {
                menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                        getString(R.string.text_for_invite_chat_contextmenu), 1101, friendViewHolder));
            }
            menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                    getString(R.string.text_for_unfavorite_contextmenu),
                    1102, friendViewHolder));
            if (!DeviceConfig.getInstance().isShortcutUnsupported()) {
                menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                        getString(R.string.text_for_create_shortcut_contextmenu),
                        1103, friendViewHolder));
            }
            menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(
                    getString(R.string.text_for_nev_option_leave_multichat),
                    1104,
                    friendViewHolder));
            AlertDialog.Builder adb = new AlertDialog.Builder(activity).setTitle(friendViewHolder.nameView.getText())
                    .setAdapter(menuAdapter, new ChatMenuClickListener(this));

            AlertDialog dialog = adb.create();
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.friendslist, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listWidget.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit and settings open their screens; any other item returns false so default handling
        // applies.
        switch (item.getItemId()) {
            case R.id.menu_edit:
                startActivity(new Intent(this, EditFriendsListActivity.class));
                return true;
            case R.id.menu_setting:
                startActivity(new Intent(this, FriendSettingsActivity.class));
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.listWidget.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem editItem = menu.findItem(R.id.menu_edit);
        MenuItem moreItem = menu.findItem(R.id.menu_setting);
        // Icons come from the theme each time the menu is prepared, so a theme change shows the
        // next time the menu opens.
        editItem.setIcon(ThemeManager.getInstance().getDrawable(ThemeResource.FRIENDLIST_MENU_EDIT_ICON));
        moreItem.setIcon(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_MENU_MORE_ICON));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Only the exact FriendsListActivity clears the page ids (before super.onResume) and sends
        // message 0; subclasses skip both steps.
        if (this.getClass().equals(FriendsListActivity.class)) {
            PageTracker.getInstance().clearPageIds();
        }
        super.onResume();
        if (this.getClass().equals(FriendsListActivity.class)) {
            showMessage(0);
        }
        // Then dismisses open dialogs, resumes the widget, redraws the visible rows and asks for a
        // title update.
        dialogHelper.dismissDialogs();
        this.listWidget.onResume();
        refreshView();
        requestTitleUpdate();
    }

    public boolean onSearchRequested() {
        // Posts SearchFocusRunnable to run later through the widget's message queue; returning
        // true consumes the search request.
        listWidget.post(new SearchFocusRunnable(this));
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** Redraws the visible rows, e.g. after a profile or theme changed while the tab was hidden. */
    protected void refreshView() {
        this.listWidget.getListView().invalidateViews();
    }

    public void reloadFriends() {
        FriendManager.getInstance().reloadFriends();
    }

    protected int getTitleResId() {
        // -1 means no fixed title: initViews sets countView only for a positive id, and subclasses
        // return a string id.
        return -1;
    }

    public void addEmptyFooter() {
        // Adds the clickable friends_empty_view layout as a list footer for non-Korean accounts
        // only; otherwise nothing is added.
        if (!database.isKoreanAccount()) {
            View footer = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.friends_empty_view, null);
            footer.setVisibility(View.VISIBLE);
            footer.setOnClickListener(new RecommendationButtonClickListener(this));
            ListView listView = listWidget.getListView();
            listView.addFooterView(footer);
        }

    }

    protected void initViews() {
        setContentView(R.layout.friends_list);
        this.listWidget = ((ExpandableListWidget) findViewById(R.id.friendlist));
        this.listWidget.setShowSearchBox(true);
        this.listWidget.setSmallHintSize(true);
        this.listWidget.initailize(this, getVisibility(), true);
        this.listWidget.setFilterSource(friendRows);
        this.listWidget.setOnListItemClick(onChildClickListener);
        this.listWidget.setTrack(this, 3, null, null);
        // With a theme background image, the border and list become transparent and the image
        // shows behind the rows; otherwise the border takes the window background color.
        if (ThemeManager.getInstance().hasThemeResource(ThemeResource.FRIENDLIST_BG)) {
            findViewById(R.id.friendslist_border).setBackgroundColor(Color.TRANSPARENT);
            this.listWidget.getListView().setBackgroundColor(Color.TRANSPARENT);
            CustomThemeImageView bgImageView = (CustomThemeImageView) findViewById(R.id.change_background);
            bgImageView.setVisibility(View.VISIBLE);
            bgImageView.setImageDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.FRIENDLIST_BG));
        } else {
            findViewById(R.id.friendslist_border).setBackgroundColor(getResources().getColor(R.color.window_background));
            this.listWidget.getListView().setBackgroundColor(Color.TRANSPARENT);
        }

        // The footer is added before refreshList sets the adapter; on older Android versions,
        // addFooterView after setAdapter is not allowed.
        addEmptyFooter();

        // Loads the rows and fills the list; refreshList then runs once more.
        onItemsLoaded();
        refreshList();

        this.emptyView = findViewById(R.id.empty_friends_layout);
        this.emptyView.setOnClickListener(new OpenFindFriendsClickListener(this));
        this.countView = ((TextView) findViewById(R.id.friend_cnt_text));
        this.emptyContainer = findViewById(R.id.emptyview_container);
        this.emptyContainer.setOnClickListener(new RecommendationListClickListener(this));

        int resId = getTitleResId();
        if (resId > 0) {
            this.countView.setText(resId);
        }
        updateEmptyState();
        // Long-pressing a row now calls onCreateContextMenu.
        registerForContextMenu(listWidget.getListView());
    }

    protected void updateEmptyState() {
        // With rows, the list shows and both empty views hide. With none, the list hides and
        // emptyView shows, while emptyContainer is made visible only for non-Korean accounts and
        // otherwise keeps its previous visibility.
        if (this.friendRows.size() > 0) {
            listWidget.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            return;
        }
        listWidget.setVisibility(View.GONE);
        if (!super.database.isKoreanAccount()) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    protected final void updateTitle() {
        // Counts rows minus open chat rooms, grouped by thousands: 1,205 rows with 5 rooms give
        // the text 1,200.
        DecimalFormat format = new DecimalFormat("###,###");
        int size = friendRows.size() - this.hiddenFriendCount;
        String title = String.format(getString(R.string.title_for_friend_type_all), format.format(size));
        setTitle(title);
        // When the activity is hosted in a tab, the parent is cast to MainTabActivity and gets the
        // same title.
        Activity parent = getParent();
        if (parent != null) {
            ((MainTabActivity) parent).setHeaderTitle(title);
        }
        Logger.info("update title %s", title);
        // The empty views are refreshed together with the title.
        updateEmptyState();
    }

    @Override
    public final MainTabType getTabType() {
        return MainTabType.FRIENDS_LIST;

    }
}
