/*
 * Shows the user's friends in a searchable expandable list where rows can be checked, and keeps an
 * optional group of already selected friends apart from the pickable rows. The host configures it
 * through the setters before the view is created. onCreateView then builds the list at once, and
 * FriendLoadTask rebuilds it through reloadList after FriendManager finishes initializing. A row's
 * checked state lives in the item's expanded flag: onChildClick flips it, clearSelection resets it
 * and getCheckedItems reads it, all through the current FriendPickerAdapter. Two
 * ItemCheckInterceptor hooks let the host react to clicks on selected rows or veto a toggle.
 */
package com.kakao.talk.activity.friend.picker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.activity.friend.FriendListFriendItem;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.widget.CustomThemeImageView;
import com.kakao.talk.widget.ExpandableListWidget;
import com.kakao.talk.widget.SearchEventRunnable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BaseFriendPickerFragment extends Fragment implements OnChildClickListener {
    private FriendPickerAdapter adapter;
    /**
     * SearchEventHandler forwards the list widget's search events to this runnable when it is
     * non-null.
     */
    SearchEventRunnable searchEvent;
    private boolean showMyProfile;
    private List<ChatRoomFriendItem> friendList;
    private List<ChatRoomFriendItem> selectedFriends;
    private String groupTitle;
    /**
     * Created in onCreate and shown and hidden by FriendLoadTask, so onCreate must run before that
     * task starts.
     */
    ProgressIndicator loadingIndicator;
    private ExpandableListWidget listWidget;
    /**
     * Called for clicks on rows of the selected group, which never toggle; its return value is
     * ignored.
     */
    private ItemCheckInterceptor itemClickListener;
    /**
     * Consulted before a pickable row toggles; a true result leaves the row's checked state
     * unchanged.
     */
    private ItemCheckInterceptor checkInterceptor;

    public BaseFriendPickerFragment() {
        this.loadingIndicator = null;
        this.showMyProfile = false;
    }

    /**
     * Package-level entry point so FriendLoadTask can rebuild the list once friend data is ready.
     */
    static void reloadList(final BaseFriendPickerFragment fragment) {
        fragment.loadList();
    }

    /**
     * Does nothing while the fragment is detached, because the adapter needs the activity as its
     * context.
     */
    private void loadList() {
        if (this.getActivity() != null) {
            boolean hasSelection = false;
            // Ids of the selected group are removed from the pickable rows so that no friend
            // appears in both groups.
            final Set<Long> selectedIds = new HashSet<Long>();
            if (this.selectedFriends != null) {
                final Iterator<ChatRoomFriendItem> iterator = this.selectedFriends.iterator();
                while (iterator.hasNext()) {
                    selectedIds.add(iterator.next().getId());
                }
            }
            if (!selectedIds.isEmpty()) {
                hasSelection = true;
            }
            List<ChatRoomFriendItem> items = null;
            List<ChatRoomFriendItem> list;
            // A host-supplied list is copied, so removing selected ids leaves the caller's list
            // intact; its items keep whatever expanded (checked) state they already had.
            if (this.friendList != null) {
                list = new ArrayList<ChatRoomFriendItem>(this.friendList);
            }
            else {
                list = null;
            }
            final List<ChatRoomFriendItem> copiedList = list;
            if (copiedList != null) {
                if (hasSelection) {
                    final Iterator<ChatRoomFriendItem> iterator = copiedList.iterator();
                    while (iterator.hasNext()) {
                        if (selectedIds.contains(iterator.next().getId())) {
                            iterator.remove();
                        }
                    }
                }
                items = copiedList;
            }
            else {
                // Without a host list, every user friend is wrapped fresh and unchecked, and ids
                // in the selected group are skipped. Example: friends with ids 1, 2 and 3 and a
                // selected group holding 2 leave rows 1 and 3.
                final List<Friend> userFriends = FriendManager.getInstance().getUserFriends();
                final ArrayList<ChatRoomFriendItem> friendItems = new ArrayList<ChatRoomFriendItem>();
                for (final Friend friend : userFriends) {
                    final ChatRoomFriendItem chatRoomFriendItem = new ChatRoomFriendItem(friend);
                    if (hasSelection && selectedIds.contains(chatRoomFriendItem.getId())) {
                        continue;
                    }
                    chatRoomFriendItem.setExpanded(false);
                    friendItems.add(chatRoomFriendItem);
                }
                items = friendItems;
            }
            // The user's own profile is appended after filtering, so it is never dropped as a
            // selected id.
            if (this.showMyProfile) {
                items.add(new ChatRoomFriendItem(Friend.loadMyself()));
            }
            // The same list feeds both the search filter and the adapter.
            this.listWidget.setFilterSource((ArrayList) items);
            final FriendPickerAdapter newAdapter = new FriendPickerAdapter(this.getActivity(), items, this.showMyProfile, this.selectedFriends, this.groupTitle);
            this.listWidget.setAdapter(newAdapter);
            // The widget may hand back a different adapter than the one passed in. In that case
            // the selection state is copied onto it, so later calls through this.adapter see the
            // same lists.
            this.adapter = (FriendPickerAdapter) this.listWidget.getAdapter();
            if (newAdapter != this.adapter) {
                newAdapter.copyStateTo(this.adapter);
            }
        }
    }

    public final void invalidateList() {
        this.listWidget.getListView().invalidateViews();
    }

    public final void setItemClickListener(final ItemCheckInterceptor itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setFriendList(final List<ChatRoomFriendItem> friendList) {
        this.friendList = friendList;
    }

    public final void setSelectedFriends(final List<ChatRoomFriendItem> selectedFriends, final String groupTitle) {
        this.selectedFriends = selectedFriends;
        this.groupTitle = groupTitle;
    }

    public final void setShowMyProfile(final boolean showMyProfile) {
        this.showMyProfile = showMyProfile;
    }

    /**
     * Requires loadList to have run, since adapter is null before then; only rows of the pickable
     * list are unchecked.
     */
    public final void clearSelection() {
        final Iterator<ChatRoomFriendItem> iterator = this.adapter.getFriendList().iterator();
        while (iterator.hasNext()) {
            final ChatRoomFriendItem chatRoomFriendItem = iterator.next();
            if (chatRoomFriendItem.isExpanded()) {
                chatRoomFriendItem.setExpanded(false);
            }
        }
        this.invalidateList();
    }

    public final void setCheckInterceptor(final ItemCheckInterceptor checkInterceptor) {
        this.checkInterceptor = checkInterceptor;
    }

    /**
     * Returns pickable rows whose expanded flag is set, in list order. Selected-group rows are
     * never included, because loadList removed their ids from the adapter's friend list.
     */
    public final List<ChatRoomFriendItem> getCheckedItems() {
        final ArrayList<ChatRoomFriendItem> list = new ArrayList<ChatRoomFriendItem>();
        for (final ChatRoomFriendItem item : this.adapter.getFriendList()) {
            if (item.isExpanded()) {
                list.add(item);
            }
        }
        return list;
    }

    public final List<ChatRoomFriendItem> getSelectedList() {
        return this.adapter.getSelectedList();
    }

    public boolean onChildClick(final ExpandableListView expandableListView, final View view, final int groupPosition, final int childPosition, final long id) {
        // The child may be any FriendListFriendItem; anything that is not a ChatRoomFriendItem is
        // wrapped in a new one for the checks below.
        final FriendListFriendItem friendListFriendItem = (FriendListFriendItem)this.adapter.getChild(groupPosition, childPosition);
        ChatRoomFriendItem chatRoomFriendItem;
        if (friendListFriendItem instanceof ChatRoomFriendItem) {
            chatRoomFriendItem = (ChatRoomFriendItem)friendListFriendItem;
        }
        else {
            chatRoomFriendItem = new ChatRoomFriendItem(friendListFriendItem.getFriend2());
        }
        // Rows already in the selected group cannot be checked: the click only notifies
        // itemClickListener and is consumed.
        if (this.adapter.getSelectedList() != null && this.adapter.getSelectedList().contains(chatRoomFriendItem)) {
            if (this.itemClickListener != null) {
                this.itemClickListener.interceptCheck(chatRoomFriendItem);
            }
            return true;
        }
        // With no checkInterceptor the toggle always happens; with one, a true result blocks it.
        // The list is redrawn either way so the checkboxes follow the flags.
        if (!(this.checkInterceptor != null ? this.checkInterceptor.interceptCheck(chatRoomFriendItem) : false)) {
            chatRoomFriendItem.setExpanded(!chatRoomFriendItem.isExpanded());
        }
        expandableListView.invalidateViews();
        return true;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Created here rather than in onCreateView, because FriendLoadTask, started from
        // onCreateView, shows it in onPreExecute.
        this.loadingIndicator = new ProgressIndicator(this.getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.expandable_list_widget, null, false);
        this.listWidget = (ExpandableListWidget)inflate.findViewById(R.id.expandablelist_widget);
        this.listWidget.setShowSearchBox(true);
        // Assumes the host activity is a BaseFragmentActivity.
        this.listWidget.initailize(this.getActivity(), ((BaseFragmentActivity)this.getActivity()).getVisibility(), true);
        this.listWidget.setOnListItemClick(this);
        this.listWidget.setSearchEvent(new SearchEventHandler(this));
        // The first build uses whatever friend data is available now; FriendLoadTask rebuilds it
        // after FriendManager initialization finishes.
        this.loadList();
        // With a themed friend-list background, the root and the list are set to color 0 and the
        // theme image view behind them is shown; otherwise the root gets the divider color.
        if (ThemeManager.getInstance().hasThemeResource(ThemeResource.FRIENDLIST_BG)) {
            inflate.findViewById(R.id.talk_chatroom_root).setBackgroundColor(0);
            this.listWidget.getListView().setBackgroundColor(0);
            final CustomThemeImageView customThemeImageView = (CustomThemeImageView)inflate.findViewById(R.id.chat_bg);
            customThemeImageView.setVisibility(View.VISIBLE);
            customThemeImageView.setImageDrawable(ThemeManager.getInstance().getDrawable2(ThemeResource.FRIENDLIST_BG));
        }
        else {
            inflate.findViewById(R.id.talk_chatroom_root).setBackgroundColor(this.getResources().getColor(R.color.list_divider_color));
        }
        new FriendLoadTask(this).execute(new Void[0]);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listWidget exists only after onCreateView has run; these lifecycle events are forwarded
        // to it.
        this.listWidget.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.listWidget.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.listWidget.onResume();
    }
}
