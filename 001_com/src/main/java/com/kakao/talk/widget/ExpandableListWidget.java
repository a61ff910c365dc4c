/*
 * Wraps an ExpandableListView, an optional search header and a SideIndexer into one layout, and
 * filters the list as the user types. The constructors inflate the layout. One of the initailize
 * overloads must then run before setAdapter or any typing, because it binds the activity, the
 * input manager and the side indexer, and adds the search header. setAdapter snapshots the
 * adapter's groups and children as the unfiltered source. Each text change either restores that
 * snapshot or posts a FilterGroupingTask and UpdateDataTask pair to TaskQueue. Scroll events are
 * forwarded to an optional listener and also drive keyboard hiding and the indexer's show and
 * delayed hide.
 */
package com.kakao.talk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.HangulUtils;
import com.kakao.talk.R;
import com.kakao.talk.action.Action;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListWidget extends RelativeLayout implements TextWatcher, AbsListView.OnScrollListener {
    public static final int INDEXER_LARGE = 1;
    public static int INDEXER_SMALL = 0;
    ExpandableListAdapter adapter;
    GestureDetector mGestureDetector;
    ExpandableListView listView;
    List<? extends ExpandableItem> filterSource;
    boolean foldable = false;
    private boolean showSearchBox = false;
    private boolean showIndexer = false;
    EditText txtSearch;
    Handler handler = new Handler();
    private boolean smallHintSize = false;
    InputMethodManager mgr;
    Activity me;
    private com.kakao.skeleton.activity.Visibility status;
    /**
     * Unfiltered snapshot taken by setAdapter. It is put back into the adapter and the side
     * indexer whenever the search text becomes empty.
     */
    List<ExpandableItem> originGroupList = new ArrayList<ExpandableItem>();
    List<List<ExpandableItem>> originChlidList = new ArrayList<List<ExpandableItem>>();
    private int searchViewHint;
    private EditTextWithClearButtonWidget searchWidget;
    /**
     * True after the search text became empty, false while a non-empty filter string is being
     * applied.
     */
    boolean filterCleared = false;
    public SearchEventRunnable searchEvent;
    /**
     * String resources handed to SideIndexer.init for portrait and landscape. Only the
     * five-argument initailize overrides them, and it sets them before init reads them.
     */
    private int sideIndexRes = R.string.default_friend_indexer;
    private int sideLandscapeIndexRes = R.string.default_friend_indexer_landscape;
    SideIndexer sideIndexer;
    /**
     * Set when a fling shows the indexer. An idle scroll state schedules hiding only while this is
     * set, so the indexer is shown at most once per scrolling session.
     */
    boolean listScrolling = false;
    /**
     * Optional downstream listener. The list's own scroll listener is always this widget, so
     * setOnScrollListener stores the listener here for forwarding instead of replacing the widget
     * on the list.
     */
    private AbsListView.OnScrollListener scrollListener;
    private View root;

    public ExpandableListWidget(final Context context) {
        super(context);
        initailizeWidget();
    }

    public ExpandableListWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initailizeWidget();
    }

    /**
     * Must run after a constructor, because root and listView come from initailizeWidget. It must
     * also run before setAdapter, afterTextChanged or the search accessors, since those
     * dereference sideIndexer, mgr and txtSearch. The setShowSearchBox and setSmallHintSize flags
     * are read only here, so set them first.
     */
    public void initailize(Activity me, com.kakao.skeleton.activity.Visibility status) {
        this.me = me;

        me.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mgr = (InputMethodManager) me.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.status = status;

        sideIndexer = (SideIndexer) root.findViewById(R.id.friendIndexer);
        sideIndexer.setExpandableListview(listView);
        // showIndexer stays false unless the three- or five-argument overload set it before
        // delegating here.
        sideIndexer.setUsing(showIndexer);
        sideIndexer.init(sideIndexRes, sideLandscapeIndexRes, this);

        if (showSearchBox) {
            // Inflated with listView as parent only for layout parameters (attach is false). It is
            // attached as a list header at the end of this block.
            final View searchView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_contact_search_header, listView, false);

            BaseCompatibility.getInstance().setBackground(searchView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_SEARCH_ITEM_BG));

            searchWidget = (EditTextWithClearButtonWidget) searchView.findViewById(R.id.search_widget);

            txtSearch = searchWidget.getEditText();

            searchWidget.setOnClearListener(new ExpandableClearListener(this));

            // With smallHintSize the empty box starts at the larger slightly_big size.
            // onTextChanged switches to default_text_size once text is typed and switches back
            // when the text is emptied.
            if (smallHintSize) {
                txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.slightly_big_text_size));
            } else {
                txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.default_text_size));
            }

            // From here on, every edit calls onTextChanged (text size) and afterTextChanged
            // (filtering) on this widget.
            txtSearch.addTextChangedListener(this);

            BaseCompatibility.getInstance().setBackground(txtSearch, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_SEARCHBOX_BG));
            txtSearch.setCompoundDrawablesWithIntrinsicBounds(ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_SEARCHBOX_ICON), null, null, null);
            txtSearch.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.search_box_drawable_padding));

            // A non-positive id means no hint was stored, so the Search string is used and
            // remembered. setSearchViewHint stores a value only once txtSearch exists.
            if (searchViewHint <= 0) {
                txtSearch.setHint(R.string.Search);
                searchViewHint = R.string.Search;
            } else {
                txtSearch.setHint(searchViewHint);
            }

            txtSearch.setPadding(txtSearch.getPaddingLeft(), 0, 67, 0);
            // The LengthFilter rejects input beyond 20 characters, which bounds the length of the
            // filter string.
            txtSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            // On older platform versions ListView rejects addHeaderView after setAdapter, which is
            // another reason initailize must come before setAdapter.
            listView.addHeaderView(searchView);

        }
    }

    /**
     * The overloads chain downward: each sets its extra fields and then delegates, so every path
     * ends in the two-argument form with those fields already in place.
     */
    public void initailize(Activity me, com.kakao.skeleton.activity.Visibility status, boolean showIndexer) {
        this.showIndexer = showIndexer;

        initailize(me, status);
    }

    public void initailize(Activity me, com.kakao.skeleton.activity.Visibility status, boolean showIndexer, int sideIndexRes, int sideLandscapeIndexRes) {
        this.sideIndexRes = sideIndexRes;
        this.sideLandscapeIndexRes = sideLandscapeIndexRes;

        initailize(me, status, showIndexer);
    }

    public ExpandableListAdapter getAdapter() {
        return adapter;
    }

    public List<? extends ExpandableItem> getFilterSource() {
        return filterSource;
    }

    public boolean getFoldable() {
        return foldable;
    }

    public com.kakao.skeleton.activity.Visibility getActivityStatus() {
        return status;
    }

    public List<ExpandableItem> getGroups() {
        return originGroupList;
    }

    public List<List<ExpandableItem>> getChildren() {
        return originChlidList;
    }

    public SearchEventRunnable getSearchEvent() {
        return searchEvent;
    }

    /**
     * Requires the search box; txtSearch is null when showSearchBox was false at initailize.
     */
    public String getSearchText() {
        return txtSearch.getText().toString();
    }

    /**
     * The first call installs this adapter on the list. Later calls keep the installed adapter and
     * only feed it the new snapshot, so the argument then supplies data only. The copy is shallow:
     * the outer lists are new, but the inner child lists are shared with the adapter.
     */
    public void setAdapter(final ExpandableListAdapter adapter) {
        if (listView != null) {
            listView.destroyDrawingCache();
        }
        copyOriginalSource(adapter.getGroupList(), adapter.getChildList());
        if (listView.getAdapter() == null) {
            this.adapter = adapter;
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.setSource(originGroupList, originChlidList);
        }

        if (sideIndexer != null) {
            if (sideIndexer.isUsing()) {
                sideIndexer.setGroupData(originGroupList);
            }
        }

        // Expands every group, so groups start open after each data change.
        expandList();

        // An adapter that also listens for scrolls becomes the forwarded listener, replacing any
        // listener set earlier.
        if (this.adapter instanceof android.widget.AbsListView.OnScrollListener) {
            setOnScrollListener((android.widget.AbsListView.OnScrollListener) this.adapter);
        }
    }

    public void setFilterSource(final List<? extends ExpandableItem> source) {
        // Copies the list, so later changes to the caller's list do not affect the stored source.
        this.filterSource = new ArrayList<ExpandableItem>(source);
    }

    public void setFoldable(final boolean foldable) {
        this.foldable = foldable;
    }

    public void setOnListItemClick(ExpandableListView.OnChildClickListener listener) {
        listView.setOnChildClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.scrollListener = l;
    }

    public void setSearchEvent(final SearchEventRunnable searchEvent) {
        this.searchEvent = searchEvent;
    }

    /**
     * setText is skipped when both the new and the current text are blank, which avoids a
     * redundant afterTextChanged pass. For example, new text "  " over empty text changes nothing.
     * An empty string also hides the keyboard. newText must be non-null, because equals is called
     * on it.
     */
    public void setSearchText(final String newText) {
        if (!StringUtils.isBlank(newText) || !StringUtils.isBlank(txtSearch.getText())) {
            txtSearch.setText(newText);
        }
        if (newText.equals("") == true) {
            mgr.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
        }
    }

    public void setSearchViewHint(final int hintResId) {
        if (txtSearch != null) {

            this.searchViewHint = hintResId;

            txtSearch.setHint(hintResId);
        }
    }

    public void setShowSearchBox(final boolean showSearchBox) {
        this.showSearchBox = showSearchBox;
    }

    public void setSmallHintSize(final boolean smallHintSize) {
        this.smallHintSize = smallHintSize;
    }

    /**
     * Requires the search box. The detector stored in mGestureDetector wraps a
     * FriendTapGestureListener carrying the tracking arguments, and txtSearch gets a
     * GestureTouchListener built on this widget.
     */
    public void setTrack(final Action action, final int position, final String page, final String ga) {
        mGestureDetector = new GestureDetector(new FriendTapGestureListener(this, action, position, page, ga));
        txtSearch.setOnTouchListener(new GestureTouchListener(this));
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // This is a no-op before initailize and after onDestroy, both of which leave me null.
        if (me == null) {
            return;
        }

        final String filterString = txtSearch.getText().toString();

        // Empty text restores the snapshot synchronously, in this order: adapter, side indexer,
        // search event marked not searching, onContentChanged, then re-expansion.
        if (filterString.length() == 0) {
            filterCleared = true;

            Logger.debug("friend size : %s // %s", originGroupList.size(), originChlidList.size());

            adapter.setSource(originGroupList, originChlidList);

            sideIndexer.setGroupData(originGroupList);

            if (searchEvent != null) {
                searchEvent.isSearching = false;
                // Posted through the handler instead of run inline, so it runs after this text
                // callback returns.
                handler.post(searchEvent);
            }

            me.onContentChanged();

            expandList();
        } else {
            filterCleared = false;

            // Both tasks receive the same two new lists, so the filtering task fills what the
            // update task applies. A fresh pair per keystroke keeps earlier posted tasks from
            // sharing lists with later ones.
            final List<ExpandableItem> tempGroup = new ArrayList<ExpandableItem>();
            final List<List<ExpandableItem>> tempChildren = new ArrayList<List<ExpandableItem>>();

            TaskQueue.getInstance().postTaskForResult(new FilterGroupingTask(this, filterString, tempGroup, tempChildren), new UpdateDataTask(this, tempGroup, tempChildren));
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    private void copyOriginalSource(final List<ExpandableItem> groups, final List<List<ExpandableItem>> child) {
        originGroupList = new ArrayList<ExpandableItem>(groups);
        originChlidList = new ArrayList<List<ExpandableItem>>(child);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (sideIndexer != null) {
            sideIndexer.setConfigurationChanged(newConfig);
        }
    }

    /**
     * Clearing me turns afterTextChanged into a no-op for any text events that arrive after
     * destruction.
     */
    public void onDestroy() {
        me = null;

        if (sideIndexer != null) {
            sideIndexer.onDestroy();
        }
    }

    public void onPause() {
        if (txtSearch != null) {
            mgr.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
        }
    }

    public void onResume() {
    }

    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // The downstream listener sees each state before the widget reacts to it.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        switch (scrollState) {
        case 1: // TOUCH SCROLL
            // Moving focus to the list takes it off the search box, and the keyboard is hidden as
            // the user starts dragging.
            listView.requestFocus();

            if (txtSearch != null) {
                mgr.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
            }

            break;
        case 2: // FLING
            // The indexer is not shown while the side indexer reports the keyboard as up, and it
            // is shown only once per scrolling session.
            if (listScrolling == false && !isKeyboardUp()) {
                listScrolling = true;

                if (sideIndexer != null) {
                    sideIndexer.setVisibility(View.VISIBLE);
                }
            }

            break;
        case 0: // IDLE
            // Hiding waits 1000 ms, and is scheduled only when a fling showed the indexer and the
            // user is not currently scrolling the indexer itself.
            if (listScrolling && sideIndexer != null && !sideIndexer.isScolling()) {
                handler.postDelayed(new HideSideIndexerTask(this), 1000);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (smallHintSize) {
            if (s.length() != 0) {
                txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.default_text_size));
            } else {
                txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.slightly_big_text_size));
            }
        }
    }

    /**
     * Runs from both constructors. It inflates the layout attached to this view and keeps root, so
     * initailize can find the side indexer later.
     */
    private void initailizeWidget() {
        root = ((LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_contact_search_list, this, true);
        listView = (ExpandableListView) root.findViewById(R.id.exlstMain);

        // The widget registers itself and forwards events to scrollListener, so callers pass their
        // listener to setOnScrollListener on the widget.
        listView.setOnScrollListener(this);
        listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
    }

    /**
     * Adds item to tempList at most once, trying in order: HangulUtils.matches on the name, a
     * case-insensitive substring of the name, a case-sensitive substring of the sub-filter name,
     * then initials tests. A null item or a blank filter adds nothing, and getName must be
     * non-null. For example, filter "KIM" reaches the item "Jane Kim" at the second test.
     */
    final void addTempListFilteredItems(final ExpandableItem item, List<ExpandableItem> tempList, final String filterString) {

        // 1차로 이름 비교
        if (item == null) {
            return;
        }

        if (StringUtils.isBlank(filterString)) {
            return;
        }
        if (HangulUtils.matches(item.getName(), filterString)) {
            tempList.add(item);
            return;
        }

        // full name으로 비교

        if (item.getName().toLowerCase().contains(filterString.toLowerCase())) {
            tempList.add(item);
            return;
        }

        // 보조 필터 이름으로 비교
        if (item.getSubFilterName() != null && item.getSubFilterName().contains(filterString)) {
            tempList.add(item);
            return;
        }

        // 초성만 입력했다면
        if (HangulUtils.isAllChosung(filterString.toCharArray())) {
            final String filterChoseong = HangulUtils.toInitials(filterString);

            // 입력된 초성으로만 검색
            if (StringUtils.contains(HangulUtils.toInitials(item.getName()), filterChoseong)) {
                tempList.add(item);
                return;
            }

            // The filter's initials are also searched for in the phonetic sorting name, as the
            // last test.
            if (StringUtils.contains(item.getPhoneticNameForSorting(), filterChoseong)) {
                tempList.add(item);
            }
        }
    }

    /**
     * The side indexer tracks the keyboard state. Before initailize there is no indexer, and this
     * returns false.
     */
    public boolean isKeyboardUp() {
        if (sideIndexer == null) {
            return false;
        }

        return sideIndexer.isKeyboardUp();
    }

    /**
     * True only when a search event is set and its flag is on. afterTextChanged clears the flag
     * when the text empties.
     */
    public boolean isSearching() {
        if (searchEvent != null && searchEvent.isSearching) {
            return true;
        }

        return false;
    }

    /**
     * Requires initailize, since sideIndexer is assigned there.
     */
    public boolean isUsingSideIndexer() {
        return sideIndexer.isUsing();
    }

    public void expandList() {
        // Requires setAdapter to have run, because adapter is dereferenced for its group count.
        for (int pos = 0; pos < adapter.getGroupCount(); ++pos) {
            listView.expandGroup(pos);
        }
    }

    /**
     * Requires initailize, since sideIndexer is assigned there.
     */
    public void setUsingSideIndexer(final boolean use) {
        sideIndexer.setUsing(use);
    }

    public ListView getListView() {
        return listView;
    }
}
