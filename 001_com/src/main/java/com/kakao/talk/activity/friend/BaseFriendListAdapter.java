/*
 * Abstract expandable-list adapter that turns a flat list of friend and chat-room rows into named
 * sections and loads row images around scrolling. The constructor sorts the items by their sort
 * key and then calls buildGroups. buildGroups files each item into section lists and appends the
 * non-empty ones to groupList and childList in a fixed order. As the list's scroll listener, it
 * records the visible range in onScroll. On scroll state changes it reloads images for the
 * on-screen row views whose tags hold a FriendListViewHolder.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.util.HangulUtils;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.imageloader.ImageLoader;
import com.kakao.talk.model.NamedExpandableItem;
import com.kakao.talk.util.DefaultImageOptions;
import com.kakao.talk.util.LocaleUtils;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class BaseFriendListAdapter extends ExpandableListAdapter implements AbsListView.OnScrollListener {
    /**
     * Loads friend photos and one-to-one chat-room images; chatImageLoader serves multi-chat rooms
     * (see loadChatImage).
     */
    private final ImageLoader profileLoader;
    private final ImageLoader chatImageLoader;
    /**
     * When true, the account owner's entry goes into the myGroupName section instead of the letter
     * sections. If the items lack that entry, one is loaded.
     */
    private final boolean includeMyself;
    /**
     * Field initializers run before the constructor body, so the comparator exists when the
     * constructor sorts with it.
     */
    private final Comparator<ExpandableItem> phoneticComparator = new PhoneticNameComparator(this);
    /**
     * Set by touch and fling scrolling and cleared at idle, so an idle state refreshes images only
     * when it ends a scroll.
     */
    private boolean isScrolling;
    private int firstVisibleItem;
    /**
     * Written by onScroll; refreshVisibleImages walks this many child views.
     */
    private int visibleItemCount;
    /**
     * Sorted in place by the constructor and read by buildGroups.
     */
    private List<? extends FriendListItem> items;
    /**
     * Section titles are reloaded from resources on each buildGroups and also serve as map keys
     * there.
     */
    private String favoriteGroupName;
    private String pinnedGroupName;
    private String myGroupName;
    private String otherGroupName;

    public BaseFriendListAdapter(final Context context, List<? extends FriendListItem> items, List<ExpandableItem> groups,
                                 List<List<ExpandableItem>> children) {
        // Delegates with includeMyself false, so no myGroupName section is built.
        this(context, items, groups, children, false);
    }

    public BaseFriendListAdapter(final Context context, List<? extends FriendListItem> items, List<ExpandableItem> groups,
                                 List<List<ExpandableItem>> children, final boolean includeMyself) {
        super(context, groups, children);
        this.items = items;
        this.includeMyself = includeMyself;
        // Sorting must come first: buildGroups appends items to section lists in list order, so
        // every section inherits this order. Collections.sort reorders the caller's own list.
        Collections.sort(this.items, this.phoneticComparator);
        // The passed group and child lists are emptied before buildGroups adds sections.
        groups.clear();
        children.clear();
        buildGroups();
        profileLoader = DefaultImageOptions.profileImageOptions();
        chatImageLoader = DefaultImageOptions.groupImageOptions();
    }

    /**
     * Walks child views 0 to visibleItemCount - 1, which are the rows currently laid out, and
     * reloads the image of each view tagged with a FriendListViewHolder. Friend items go to the
     * profile loader, and any other item type is handed to loadChatImage, which casts it to
     * FriendListChatItem. Null children and views with other tags are skipped.
     */
    private void refreshVisibleImages(final AbsListView absListView, int visibleItemCount) {
        if (absListView != null) {
            for (int i = 0; i < visibleItemCount; ++i) {
                final View child = absListView.getChildAt(i);
                if (child != null) {
                    final Object tag = child.getTag();
                    if (tag != null && tag instanceof FriendListViewHolder) {
                        final FriendListViewHolder friendListViewHolder = (FriendListViewHolder) tag;
                        if (friendListViewHolder.item instanceof FriendListFriendItem) {
                            loadProfileImage(friendListViewHolder);
                        } else {
                            loadChatImage(friendListViewHolder);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only appends to groupList and childList, so a repeat call needs both emptied first. Null
     * items and friend items without a Friend are skipped.
     */
    protected final void buildGroups() {
        // friendsMap holds the three fixed sections keyed by their titles. The tree maps hold
        // letter sections, so their keys come out in ascending order. otherFriendsMap holds one
        // catch-all list under otherGroupName.
        final HashMap<String, List<FriendListItem>> friendsMap = new HashMap<String, List<FriendListItem>>();
        final TreeMap<String, List<FriendListItem>> sortedFriendsMap = new TreeMap<String, List<FriendListItem>>();
        final TreeMap<String, List<FriendListItem>> sortedEngFriendsMap = new TreeMap<String, List<FriendListItem>>();
        final TreeMap<String, List<FriendListItem>> sortedSpecFriendsMap = new TreeMap<String, List<FriendListItem>>();
        final HashMap<String, List<FriendListItem>> otherFriendsMap = new HashMap<String, List<FriendListItem>>();
        this.favoriteGroupName = this.context.getString(R.string.text_for_favorite);
        this.pinnedGroupName = this.context.getString(R.string.text_for_new);
        this.myGroupName = this.context.getString(R.string.text_for_me);
        this.otherGroupName = null;
        // The catch-all title depends on the locale: text_for_others for non-CJK languages,
        // text_for_no otherwise.
        otherGroupName = LocaleUtils.isNonCjkLanguage() ? this.context.getString(R.string.text_for_others) : this.context
                .getString(R.string.text_for_no);
        // Counts own-account entries found in items; zero triggers the Friend.loadMyself fallback
        // below.
        int myGroupSize = 0;
        for (int i = 0, size = this.items.size(); i < size; ++i) {
            final FriendListItem friendListItem = this.items.get(i);
            if (friendListItem != null) {
                if (friendListItem instanceof FriendListFriendItem) {
                    final Friend f = ((FriendListFriendItem) friendListItem).getFriend2();
                    if (f != null) {
                        // The own account goes into a fresh one-item list, so a second matching
                        // entry replaces the first while still raising myGroupSize. It is kept out
                        // of every other section.
                        if (includeMyself && f.getId() == AppSettings.getInstance().getAccountId()) {
                            List<FriendListItem> friendList = new ArrayList<FriendListItem>(1);
                            friendList.add(friendListItem);
                            friendsMap.put(myGroupName, friendList);
                            ++myGroupSize;
                        } else {
                            // A friend can land in the pinned, favorite and a letter section at
                            // once. Hidden friends skip the first two but still get a letter
                            // section.
                            if (f.isBrandNew() && !f.isHidden()) {
                                List<FriendListItem> friendList = friendsMap.get(pinnedGroupName);
                                if (friendList == null) {
                                    friendList = new ArrayList<FriendListItem>();
                                }
                                friendList.add(friendListItem);
                                friendsMap.put(pinnedGroupName, friendList);
                            }
                            if (f.isFavorite() && !f.isHidden()) {
                                List<FriendListItem> friendList = friendsMap.get(favoriteGroupName);
                                if (friendList == null) {
                                    friendList = new ArrayList<FriendListItem>();
                                }
                                friendList.add(friendListItem);
                                friendsMap.put(favoriteGroupName, friendList);
                            }
                            // The section key is the initial consonant of the search key, as a
                            // one-char string.
                            final char initialConsonant = HangulUtils.getInitialConsonant(f.getSearchKey());
                            final String initialConsonantString = String.valueOf(initialConsonant);
                            List<FriendListItem> list = null;
                            // Sections are chosen by the kind of the first character of the search key
                            switch (HangulUtils.getCharType(initialConsonant)) {
                                case 0:
                                    list = sortedFriendsMap.get(initialConsonantString);
                                    if (list == null) {
                                        list = new ArrayList<FriendListItem>();
                                    }
                                    list.add(friendListItem);
                                    sortedFriendsMap.put(initialConsonantString, list);
                                    break;
                                case 1:
                                    // Type 1 keys are upper-cased, so initials 'b' and 'B' both
                                    // file under a single "B" section.
                                    final String engString = initialConsonantString.toUpperCase();
                                    list = sortedEngFriendsMap.get(engString);
                                    if (list == null) {
                                        list = new ArrayList<FriendListItem>();
                                    }
                                    list.add(friendListItem);
                                    sortedEngFriendsMap.put(engString, list);
                                    break;
                                case 3:
                                    list = sortedSpecFriendsMap.get(initialConsonantString);
                                    if (list == null) {
                                        list = new ArrayList<FriendListItem>();
                                    }
                                    list.add(friendListItem);
                                    sortedSpecFriendsMap.put(initialConsonantString, list);
                                    break;
                                // Any other char type joins the single catch-all list.
                                default:
                                    list = otherFriendsMap.get(otherGroupName);
                                    if (list == null) {
                                        list = new ArrayList<FriendListItem>();
                                    }
                                    list.add(friendListItem);
                                    otherFriendsMap.put(otherGroupName, list);
                            }
                        }
                    }
                } else if (friendListItem instanceof FriendListChatItem) {
                    // Chat-room items go only into the favorite section, mixed with favorite
                    // friends in the sorted order of items.
                    List<FriendListItem> friendList = friendsMap.get(favoriteGroupName);
                    if (friendList == null) {
                        friendList = new ArrayList<FriendListItem>();
                    }
                    friendList.add(friendListItem);
                    friendsMap.put(favoriteGroupName, friendList);
                }
            }
        }
        // With no own entry among the items, a new FriendListFriendItem for Friend.loadMyself()
        // fills the myGroupName section.
        if (myGroupSize == 0 && includeMyself) {
            final Friend myself = Friend.loadMyself();
            List<FriendListItem> friendList = new ArrayList<FriendListItem>();
            friendList.add(new FriendListFriendItem(myself));
            friendsMap.put(myGroupName, friendList);
        }
        // Section order is me, pinned, favorite, then type 0 letters, type 3 letters and type 1
        // letters, each ascending by key, and last the catch-all. generateGroups skips absent or
        // empty sections.
        this.generateGroups(friendsMap, myGroupName);
        this.generateGroups(friendsMap, pinnedGroupName);
        this.generateGroups(friendsMap, favoriteGroupName);
        this.generateGroups(sortedFriendsMap);
        this.generateGroups(sortedSpecFriendsMap);
        this.generateGroups(sortedEngFriendsMap);
        this.generateGroups(otherFriendsMap, otherGroupName);
    }

    /**
     * Adds the section called name with the items the map holds under it; without items no section
     * is added.
     */
    private void generateGroups(final Map<String, List<FriendListItem>> map, final String name) {
        final List<FriendListItem> list = map.get(name);
        if (list != null && !list.isEmpty()) {
            groupList.add(new NamedExpandableItem(name));
            // The list is copied into a new ExpandableItem list for childList.
            childList.add(new ArrayList<ExpandableItem>(list));
        }
    }

    /** Adds one section per key, in the map's key order. */
    private void generateGroups(final TreeMap<String, List<FriendListItem>> map) {
        for (final String key : map.keySet()) {
            generateGroups(map, key);
        }
    }

    protected final void loadProfileImage(FriendListViewHolder holder) {
        // A FriendListFriendItem without a friend passes a null URL to the loader.
        profileLoader.load(holder.profileImage, holder.item.getProfileImageURL());
    }

    protected final void loadChatImage(FriendListViewHolder holder) {
        // holder.item must be a FriendListChatItem. Both branches load the room's image URL; only
        // the loader differs.
        final ChatRoom chatRoom = ((FriendListChatItem) holder.item).getChatRoom();
        if (chatRoom.isMultiChat()) {
            chatImageLoader.load(holder.profileImage, chatRoom.getImageUrl());
        } else {
            profileLoader.load(holder.profileImage, chatRoom.getImageUrl());
        }
    }

    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        GroupViewHolder holder;
        // Theme colour and background are applied only when a view is inflated; a recycled
        // convertView keeps them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friends_list_category, parent, false);
            holder = new GroupViewHolder(convertView);
            {
                holder.groupTextView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                        ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
                BaseCompatibility.getInstance().setBackground(convertView,
                        ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
            }
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A position past the last group returns the view with no title set.
        if (groupPosition >= groupList.size()) {
            return convertView;
        }
        final ExpandableItem group = (ExpandableItem) groupList.get(groupPosition);
        holder.groupTextView.setText(group.getName());
        // Storing the holder as the tag is what lets a recycled convertView take the else branch
        // above.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void onScroll(AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    // Images of the visible rows are reloaded on touch scrolling and when a scroll comes to rest
    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: {
                if (isScrolling) {
                    refreshVisibleImages(absListView, this.visibleItemCount);
                }
                isScrolling = false;
                return;
            }
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                isScrolling = true;
                refreshVisibleImages(absListView, this.visibleItemCount);
                return;
            }
            // Fling marks scrolling but loads nothing, so rows passed during a fling get images
            // from the idle refresh.
            case OnScrollListener.SCROLL_STATE_FLING: {
                isScrolling = true;
                return;
            }
            default: {
            }
        }
    }
}
