/*
 * Adapter that serves ChatRoomListActivity's items list and leaves row binding to the activity,
 * while also listening to the list's scroll state. onScroll records the visible window. When a
 * touch scroll starts, or a scroll comes to rest after moving, the adapter asks the activity to
 * load profile images for each on-screen row holder. isScrolling exposes the scroll flag to
 * callers.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.kakao.skeleton.log.Logger;

public final class ChatRoomListAdapter extends BaseAdapter implements OnScrollListener {
	final ChatRoomListActivity activity;
	/**
	 * True from the start of a touch scroll or a fling until the list returns to idle.
	 */
	private boolean scrolling;
	private int firstVisibleItem;
	private int visibleItemCount;

	protected ChatRoomListAdapter(ChatRoomListActivity activity) {
		this.activity = activity;
	}

	// Child views are indexed relative to the first visible row.
	private void updateVisibleHolders(AbsListView listView, int visibleCount) {
		if (listView != null) {
			// Only the first visibleCount children, the on-screen ones, are refreshed; rows whose
			// tag is not a ChatRoomListViewHolder are skipped.
			for (int i = 0; i < visibleCount; i++) {
				View child = listView.getChildAt(i);
				if (child != null) {
					Object tag = child.getTag();
					if ((tag != null) && ((tag instanceof ChatRoomListViewHolder))) {
						ChatRoomListViewHolder holder = (ChatRoomListViewHolder) tag;
						this.activity.loadProfileImage(holder);
					}
				}
			}
		}
	}

	protected final boolean isScrolling() {
		return this.scrolling;
	}

	public final int getCount() {
		return activity.items.size();
	}

	public final Object getItem(int position) {
		try {
			// An out-of-range position is caught and logged, and null is returned instead of the
			// exception propagating.
			return activity.items.get(position);
		} catch (Exception e) {
			Logger.warn(e);
		}
		return null;
	}

	public final long getItemId(int position) {
		// Every row reports id 0, so the list has no stable ids to rely on.
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// The activity builds each row view, including reuse of convertView.
		return this.activity.bindItemView(position, convertView);
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only the visible window is kept here; it is read later, when the scroll state changes.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case SCROLL_STATE_IDLE:
				// The idle refresh runs only if a scroll was in progress, so repeated idle
				// callbacks do no extra work.
				if (this.scrolling) {
					int first = this.firstVisibleItem;
					updateVisibleHolders(view, this.visibleItemCount);
				}
				this.scrolling = false;
				return;
			case SCROLL_STATE_TOUCH_SCROLL: {
				// A touch scroll refreshes the visible rows as it starts. A fling only sets the
				// flag and leaves the refresh to the idle case.
				this.scrolling = true;
				int first = this.firstVisibleItem;
				updateVisibleHolders(view, this.visibleItemCount);
				return;
			}
			case SCROLL_STATE_FLING:
				this.scrolling = true;
				return;
			default:
				return;
		}
	}
}
