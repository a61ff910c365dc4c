/*
 * Keeps an expandable list of recommendations in step with FriendRecommendManager, FriendManager
 * and ContactManager. onCreate finds the views, builds an adapter over the groups and children
 * lists this class owns, pairs a handler with each notification key, and then starts loading. A
 * finished load, resume, a category switch, hide and block all go through refreshAdapter, which
 * rebuilds both lists in place from the managers and notifies the adapter. Long-pressing a friend
 * row opens a dialog whose choice RecommendationFriendMenuClickListener turns into a chat,
 * hideFriend or blockFriend. The options menu switches category or opens related screens.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileType;
import com.kakao.talk.activity.main.MainTabChildActivity;
import com.kakao.talk.activity.main.MainTabType;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.FriendRecommendManager;
import com.kakao.talk.contact.Contact;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.plusfriend.ContactManager;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.ContextArrayAdapter;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Recommended-friends tab (tab 3 of MainTabActivity). Group 0 holds the plus friends handed out by
 * FriendRecommendManager, group 1 the people who added the user and wait to be added back, group 2
 * the address-book contacts that can be invited. The intro panel at the bottom asks once for the
 * recommendation settings. EditRecommendationFriendsListActivity is its edit screen.
 */
public class RecommendationFriendsListActivity extends MainTabChildActivity {
    public static final String EXTRA_TAB = "extra_tab";
    /** Posted with the friend id (Long) after a recommended friend was fetched again. */
    public static final String FRIEND_RECOMMENDATION_CHANGED = "RecommendationFriendsListActivity.FRIEND_RECOMMENDATION_CHANGED";
    /** Posted with the friend id (Long) after a recommended profile was opened and the queue reloaded. */
    public static final String NOTIFICATION_RECOMMENDATION_UPDATED = "RecommendationFriendsListActivity.NOTIFICATION_RECOMMENDATION_UPDATED";
    /** Posted with the plus friend's id (Long) after a plus friend recommendation was acted on. */
    public static final String PLUS_FRIEND_NOTIFICATION = "RecommendationFriendsListActivity.PLUS_FRIEND_NOTIFICATION";
    /** Posted without data when the server has no recommendation left. */
    public static final String EMPTY_LIST_NOTIFICATION = "RecommendationFriendsListActivity.EMPTY_LIST_NOTIFICATION";

    /**
     * Set in onCreate before any view method reads it, and read again on each updateVisibility and
     * updateButtons call, so the buttons follow the current settings.
     */
    AppSettings settings;

    ExpandableListWidget expandableListView;
    View contentLayout;
    View bottomView;
    /**
     * The intro panel (recommendation_intro). updateVisibility toggles it, and updateButtons
     * counts it when deciding whether the bottom panel shows.
     */
    View contentView;
    Animation slideAnimation;

    /** Friends who added the user; shown in group 1. */
    List<Friend> pendingFriends = new ArrayList<Friend>();
    /** Contacts that are not on the friends list yet; shown in group 2 and passed to the invite screen. */
    List<FriendSectionItem> recommendedFriends = new ArrayList<FriendSectionItem>();
    /** Children of group 1, rebuilt by loadRecommendedItems. */
    protected List<ExpandableItem> recommendedItems = new ArrayList<ExpandableItem>();

    /**
     * groups and children are the same list objects handed to the adapter in onCreate.
     * refreshAdapter clears and refills them in place, so these fields must not be reassigned.
     * children at index i belongs to groups at index i.
     */
    private final List<ExpandableItem> groups = new ArrayList<ExpandableItem>();
    private final List<List<ExpandableItem>> children = new ArrayList<List<ExpandableItem>>();
    /**
     * Children of the plus friend group, refilled by loadRecommendedItems and copied into
     * children, not shared with it.
     */
    private final List<ExpandableItem> plusFriendItems = new ArrayList<ExpandableItem>();

    /**
     * One listener serves every context-menu dialog; the friend it acts on comes from the chosen
     * MenuItem.
     */
    DialogInterface.OnClickListener menuClickListener = new RecommendationFriendMenuClickListener(this);
    /**
     * Starts at ALL and changes only through selectCategory.
     */
    private FriendListCategory category = FriendListCategory.ALL;
    private ExpandableListAdapter adapter;
    /**
     * True from loadRecommendations until dismissLoading, and passed into FriendGroupItem on each
     * rebuild.
     */
    private boolean loading;

    public String getPageId() {
        return "R001";
    }

    /** The page id is what this screen reports to the page tracker. */
    @Override
    public String getUrl() {
        return getPageId();
    }

    @Override
    public final MainTabType getTabType() {
        return MainTabType.RECOMMENDATION_LIST;
    }

    final MainTabType getRecommendationTab() {
        return getTabType();
    }

    @Override
    public String getNotificationKey() {
        return FriendManager.EVENT_FRIEND_SYNC;
    }

    /**
     * Returns the manager's current list; the rows shown are built separately by refreshAdapter.
     */
    @Override
    public List<?> queryItems() {
        return FriendRecommendManager.getInstance().getFriends();
    }

    /**
     * The flag is cleared before the rebuild, so the new FriendGroupItem gets loading false.
     */
    @Override
    protected void onItemsLoaded() {
        dismissLoading();
        refreshAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.settings = AppSettings.getInstance();
        setContentView(R.layout.recommendation_friends_list);

        this.contentLayout = findViewById(R.id.recommendation_content);
        this.bottomView = findViewById(R.id.recommendation_bottom);
        this.contentView = findViewById(R.id.recommendation_intro);
        this.slideAnimation = AnimationUtils.loadAnimation(this, R.anim.item_slide_down);
        findViewById(R.id.recommendation_intro_close).setOnClickListener(new RecommendationAnimationClickListener(this));
        findViewById(R.id.recommendation_select_all).setOnClickListener(new RecommendationSelectAllClickListener(this));
        findViewById(R.id.recommendation_refresh).setOnClickListener(new RecommendationRefreshClickListener(this));

        this.expandableListView = (ExpandableListWidget) findViewById(R.id.recommendation_list);
        this.expandableListView.setShowSearchBox(isSearchEnabled());
        this.expandableListView.initailize(this, getVisibility(), false);
        this.expandableListView.setOnListItemClick(new ChildClickListener(this));
        registerForContextMenu(this.expandableListView.getListView());
        // The adapter wraps the groups and children fields themselves. The selectCategory call
        // inside loadRecommendations comes after this line, so its rebuild is notified to a live
        // adapter.
        this.adapter = createAdapter(this, this.groups, this.children);
        this.expandableListView.setAdapter(this.adapter);

        // Pairs each notification key declared above with its handler object.
        sendRequest(NOTIFICATION_RECOMMENDATION_UPDATED, new RecommendationLoadHandler(this));
        sendRequest(EMPTY_LIST_NOTIFICATION, new RecommendationVisibilityHandler(this));
        sendRequest(FRIEND_RECOMMENDATION_CHANGED, new RecommendationCountHandler(this));
        sendRequest(PLUS_FRIEND_NOTIFICATION, new RecommendationSelectedCountHandler(this));

        // updateButtons runs twice: first from initViews, with the intro still at its layout
        // visibility, and then from updateVisibility after the intro is set. The second result is
        // the one that stays.
        initViews();
        loadRecommendations();
        updateVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.expandableListView.onResume();
        // Rebuilds from the managers each time the tab resumes, so changes made to them while away
        // show up.
        refreshAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.expandableListView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.expandableListView.onDestroy();
    }

    /** Hides the bottom panel when this screen has no header, and sets its buttons. */
    protected void initViews() {
        if (!isHeaderEnabled()) {
            this.bottomView.setVisibility(View.GONE);
        }
        updateButtons();
    }

    /** Asks the server for recommendations and shows every group meanwhile. */
    protected void loadRecommendations() {
        // Set before selectCategory, so the first rebuild marks the friend group as loading.
        this.loading = true;
        FriendRecommendManager.getInstance().loadRecommendFriends(this.handler);
        FriendRecommendManager.getInstance().requestRecommendCount();
        selectCategory(FriendListCategory.ALL);
    }

    /**
     * Fills the plus friends (group 0) and recommendedItems (group 1) from the recommended friends
     * that FriendRecommendManager holds.
     */
    protected void loadRecommendedItems() {
        this.plusFriendItems.clear();
        this.recommendedItems.clear();
        this.pendingFriends.clear();
        // The three lists were just cleared, so repeated calls never duplicate rows. Each friend
        // lands in one place only: a plus friend in plusFriendItems, any other friend in both
        // pendingFriends and recommendedItems.
        for (Friend friend : FriendRecommendManager.getInstance().getFriends()) {
            if (friend.isPlusFriend()) {
                this.plusFriendItems.add(new FriendListFriendItem(friend));
            } else {
                this.pendingFriends.add(friend);
                this.recommendedItems.add(new FriendListFriendItem(friend));
            }
        }
    }

    protected ExpandableListAdapter createAdapter(Context context, List<ExpandableItem> groups, List<List<ExpandableItem>> children) {
        // A subclass that overrides createAdapter replaces both this adapter and its
        // ToolbarClickListener.
        RecommendationFriendsListAdapter listAdapter = new RecommendationFriendsListAdapter(context, groups, children);
        listAdapter.setSectionClickListener(new ToolbarClickListener(this));
        return listAdapter;
    }

    /**
     * Read once in onCreate to show or hide the search box.
     */
    protected boolean isSearchEnabled() {
        return true;
    }

    /**
     * Read by initViews and updateButtons; false keeps the bottom panel hidden.
     */
    protected boolean isHeaderEnabled() {
        return true;
    }

    /** Rebuilds the groups for the category; ALL shows plus friends, waiting friends and contacts. */
    final void selectCategory(FriendListCategory category) {
        this.category = category;
        refreshAdapter();
    }

    /** Reloads the groups from the managers and redraws the list. */
    final void refreshAdapter() {
        loadRecommendedItems();
        this.recommendedFriends.clear();
        // Refilled in place, and its items are copied into the contacts group below.
        this.recommendedFriends.addAll(collectInvitableContacts());

        this.groups.clear();
        this.children.clear();
        // Groups are added in a fixed order, and an empty plus friend group or contact group is
        // left out, so group positions shift. For example, with no plus friends the
        // waiting-friends group sits at position 0. For ALL and RECOMMENDED_FRIEND the
        // waiting-friends group is always added, even when empty.
        if ((this.category == FriendListCategory.ALL || this.category == FriendListCategory.PLUS_FRIEND) && !this.plusFriendItems.isEmpty()) {
            this.groups.add(new RecentGroupItem(this));
            // Each child list is a fresh copy, so the next clear of plusFriendItems does not empty
            // the list the adapter is showing.
            this.children.add(new ArrayList<ExpandableItem>(this.plusFriendItems));
        }
        if (this.category == FriendListCategory.ALL || this.category == FriendListCategory.RECOMMENDED_FRIEND) {
            this.groups.add(new FriendGroupItem(this, this.loading));
            this.children.add(new ArrayList<ExpandableItem>(this.recommendedItems));
        }
        if ((this.category == FriendListCategory.ALL || this.category == FriendListCategory.INVITABLE_FRIEND) && !this.recommendedFriends.isEmpty()) {
            this.groups.add(new RecommendGroupItem(this));
            this.children.add(new ArrayList<ExpandableItem>(this.recommendedFriends));
        }
        // While no adapter exists, the lists are still rebuilt but nothing is notified or
        // expanded.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
            this.expandableListView.expandList();
        }
    }

    /** Address-book contacts whose number no friend has: name, number (alias) and e-mail (fallback). */
    static List<FriendSectionItem> collectInvitableContacts() {
        List<FriendSectionItem> items = new ArrayList<FriendSectionItem>();
        Set<String> friendNumbers = new HashSet<String>();
        for (Friend friend : FriendManager.getInstance().getAllFriends()) {
            String number = friend.getPhoneNumberOrRaw();
            if (number != null) {
                // Friend numbers are reduced to digits, so "010-1234-5678" becomes "01012345678".
                // The contact map's keys are compared as they are, so a contact is left out only
                // when its key equals those digits exactly.
                friendNumbers.add(number.replaceAll("[^0-9]", ""));
            }
        }
        Map<String, Contact> contacts = ContactManager.getInstance().getContactMap();
        // Without a contact map, an empty list is returned and no contact group is shown.
        if (contacts == null) {
            return items;
        }
        for (Map.Entry<String, Contact> entry : contacts.entrySet()) {
            if (friendNumbers.contains(entry.getKey())) {
                continue;
            }
            Contact contact = entry.getValue();
            FriendSectionItem item = new FriendSectionItem();
            item.setName(contact.getDisplayName());
            // The raw number is preferred; the formatted number is used only when the raw one is
            // null.
            item.setAlias(contact.getRawNumber() != null ? contact.getRawNumber() : contact.getPhoneNumber());
            item.setFallbackName(contact.getEmail());
            items.add(item);
        }
        return items;
    }

    /**
     * Clears only the flag and the progress dialog. The friend group header keeps its old loading
     * value until the next refreshAdapter.
     */
    final void dismissLoading() {
        this.loading = false;
        this.dialogHelper.dismissProgress();
    }

    /** Takes the id posted with a recommendation change; the callers then redraw the list. */
    final void updateCount(long value) {
        // The value is only logged; the rest of the work is dismissLoading.
        Logger.debug("recommendation changed: " + value);
        dismissLoading();
    }

    /** The intro panel shows until the user closed it once. */
    final void updateVisibility() {
        // isIntroShown false means the intro is still due.
        boolean showIntro = !this.settings.isIntroShown();
        this.contentView.setVisibility(showIntro ? View.VISIBLE : View.GONE);
        updateButtons();
    }

    /** The select-all button shows while private mode is off, refresh while recommendations are off. */
    final void updateButtons() {
        findViewById(R.id.recommendation_select_all).setVisibility(this.settings.isPrivateMode() ? View.GONE : View.VISIBLE);
        findViewById(R.id.recommendation_refresh).setVisibility(this.settings.isHeadsUpEnabled() ? View.GONE : View.VISIBLE);
        // The panel stays visible while at least one of its parts shows: the intro, select-all
        // (private mode off) or refresh (heads-up off). For example, with the intro closed,
        // private mode on and heads-up on, the panel becomes GONE.
        boolean anyShown = this.contentView.getVisibility() == View.VISIBLE || !this.settings.isPrivateMode() || !this.settings.isHeadsUpEnabled();
        this.bottomView.setVisibility(isHeaderEnabled() && anyShown ? View.VISIBLE : View.GONE);
        // PaddingUpdateRunnable goes onto the panel's message queue, so it runs after this call
        // returns rather than at once.
        this.bottomView.post(new PaddingUpdateRunnable(this));
    }

    /** Opens the options menu for a moment, so that the user sees the recommendation actions. */
    final void showMenuHint() {
        this.handler.postDelayed(new RecommendationMenuOpener(this), 500);
    }

    /**
     * The manager's queue is reset before loading again, and loading stays true until the next
     * dismissLoading.
     */
    final void reload() {
        FriendRecommendManager.getInstance().resetQueue();
        loadRecommendations();
    }

    final void openFriend(Friend friend) {
        startActivity(MiniProfileActivity.createFriendIntentForMode(this, friend, MiniProfileType.RECOMMENDATION));
    }

    final void selectFriend(Friend friend) {
        // Does the same as openFriend.
        openFriend(friend);
    }

    final void hideFriend(Friend friend) {
        // friends/hide, as the friends list's hide does
        FriendManager.getInstance().addFriendAsync(new ApiResponseHandler(true), friend);
        // The friend leaves the recommendation list locally right away, without waiting for the
        // server's answer, and the rebuild then drops the row.
        FriendRecommendManager.getInstance().removeFriend(friend.getId());
        refreshAdapter();
    }

    final void blockFriend(Friend friend) {
        // Same local removal as hideFriend, but the request sent is a block.
        FriendManager.getInstance().block(new ApiResponseHandler(true), friend);
        FriendRecommendManager.getInstance().removeFriend(friend.getId());
        refreshAdapter();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Only rows of the expandable list get a menu.
        if (!(menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo)) {
            return;
        }
        Object tag = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).targetView.getTag();
        // Rows whose tag is not a BaseRecommendationFriendViewHolder with a friend set get no
        // menu.
        if (!(tag instanceof BaseRecommendationFriendViewHolder) || ((BaseRecommendationFriendViewHolder) tag).friend == null) {
            return;
        }
        Friend friend = ((BaseRecommendationFriendViewHolder) tag).friend;
        ContextArrayAdapter<Integer> adapter = new ContextArrayAdapter<Integer>(this, R.layout.context_menu_item);
        // Indexes 1000 to 1002 must match the cases in RecommendationFriendMenuClickListener, and
        // each MenuItem carries the friend.
        adapter.add(new ContextArrayAdapter.MenuItem<Integer>(getString(R.string.text_for_invite_chat_contextmenu), 1000, friend));
        adapter.add(new ContextArrayAdapter.MenuItem<Integer>(getString(R.string.text_for_hide_recommend_friend), 1001, friend));
        adapter.add(new ContextArrayAdapter.MenuItem<Integer>(getString(R.string.label_for_block), 1002, friend));
        // A dialog is shown instead; the platform's ContextMenu passed in is left empty.
        new AlertDialog.Builder(this).setTitle(friend.getDisplayName()).setAdapter(adapter, this.menuClickListener).create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Order values 0 to 5 fix where each option appears.
        menu.add(Menu.NONE, R.id.option_item_edit_recommendation_friends, 0, R.string.title_for_edit_recommendation_friends);
        menu.add(Menu.NONE, R.id.option_item_add_recommendaton_friends, 1, R.string.title_for_plus_friend_list);
        menu.add(Menu.NONE, R.id.option_item_all_recommendaton_friends, 2, R.string.title_for_friend_type_all);
        menu.add(Menu.NONE, R.id.option_item_recommendaton_friends, 3, R.string.title_for_recommend_tab);
        menu.add(Menu.NONE, R.id.option_item_hidden_recommendaton_friends, 4, R.string.title_for_hidden_friend);
        menu.add(Menu.NONE, R.id.option_item_ignore_friends, 5, R.string.find_blocked_friends);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_item_edit_recommendation_friends:
                Intent intent = new Intent(this, EditRecommendationFriendsListActivity.class);
                // The edit screen is opened in mode 1.
                intent.putExtra(EditRecommendationFriendsListActivity.EXTRA_MODE, 1);
                startActivity(intent);
                return true;
            case R.id.option_item_add_recommendaton_friends:
                startActivity(IntentFactory.createPlusFriendListIntent(this));
                return true;
            case R.id.option_item_all_recommendaton_friends:
                // The category options only rebuild the list from the data already held; no new
                // request is sent.
                selectCategory(FriendListCategory.ALL);
                return true;
            case R.id.option_item_recommendaton_friends:
                selectCategory(FriendListCategory.RECOMMENDED_FRIEND);
                return true;
            case R.id.option_item_hidden_recommendaton_friends:
                startActivity(new Intent(this, HiddenFriendsListActivity.class));
                return true;
            case R.id.option_item_ignore_friends:
                startActivity(new Intent(this, BlockedFriendsListActivity.class));
                return true;
            default:
                // Item ids not listed above are left to the base class.
                return super.onOptionsItemSelected(item);
        }
    }
}
