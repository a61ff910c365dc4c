/*
 * Builds the friend picker's expandable list: the constructor fills the parallel groupList and
 * childList, and getGroupView and getChildView draw a header or a check-box row from them. Names
 * come from ContactStore through nameOf, which serves both for sorting and for row labels. The
 * checked state lives on each FriendSelectionItem; AddFriendsSelectionListener flips it, and the
 * row only reflects it.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.util.HangulUtils;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.FriendSelectionItem;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.messenger.ContactStore;
import com.kakao.talk.model.NamedExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of AddFriendsActivity: one check-box row per FriendSelectionItem, its friend looked up in
 * ContactStore by id. Pinned items come first under their own title, then the candidates in one
 * section per name initial, then the hidden items.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
final class AddFriendsListAdapter extends ExpandableListAdapter {
	final AddFriendsActivity owner;

	AddFriendsListAdapter(AddFriendsActivity owner, Activity context, ArrayList candidates, ArrayList pinned, ArrayList hidden) {
		// Starts with empty group and child lists; each addGroup call appends one title and one
		// item list at the same index.
		super(context, new ArrayList(), new ArrayList());
		this.owner = owner;
		addGroup(context.getString(R.string.text_for_new), pinned);
		// Sorts a copy, so the candidates list passed in keeps its order.
		List sorted = new ArrayList(candidates);
		Collections.sort(sorted, new Comparator<FriendSelectionItem>() {
			@Override
			public int compare(FriendSelectionItem a, FriendSelectionItem b) {
				// Compares display names without regard to case; a friend missing from
				// ContactStore gets the name "", so it sorts first.
				return nameOf(a).compareToIgnoreCase(nameOf(b));
			}
		});
		// Keeps insertion order, so sections appear in the order their first member has in the
		// sorted list.
		Map<String, List> sections = new LinkedHashMap<String, List>();
		for (Object item : sorted) {
			// Uses the name's initial consonant as the section key, upper-cased so that keys
			// differing only in case fall into one section.
			String section = String.valueOf(HangulUtils.getInitialConsonant(nameOf((FriendSelectionItem) item))).toUpperCase();
			List members = sections.get(section);
			if (members == null) {
				members = new ArrayList();
				sections.put(section, members);
			}
			members.add(item);
		}
		for (Map.Entry<String, List> entry : sections.entrySet()) {
			addGroup(entry.getKey(), entry.getValue());
		}
		addGroup(context.getString(R.string.title_for_hidden_friend), hidden);
	}

	/** Empty or null lists add no section. */
	private void addGroup(String title, List items) {
		// Adding only non-empty lists keeps groupList and childList the same length and leaves no
		// header without rows.
		if (items != null && !items.isEmpty()) {
			groupList.add(new NamedExpandableItem(title));
			childList.add(items);
		}
	}

	static Friend friendOf(FriendSelectionItem item) {
		return ContactStore.getInstance().getFriend(item.getUserId());
	}

	static String nameOf(FriendSelectionItem item) {
		Friend friend = friendOf(item);
		String name = friend == null ? null : friend.getDisplayName();
		// Yields "" rather than null for a missing friend or a null display name, so
		// compareToIgnoreCase and setText always get a string.
		return name == null ? "" : name;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		if (view == null) {
			// Only a fresh row is set up here; a recycled row already has its check box made
			// non-clickable.
			view = inflater.inflate(R.layout.pickerview_item, parent, false);
			// The row takes the click, so the check box only shows the state.
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
			checkBox.setClickable(false);
			checkBox.setFocusable(false);
		}
		FriendSelectionItem item = (FriendSelectionItem) getChild(groupPosition, childPosition);
		Friend friend = friendOf(item);
		((TextView) view.findViewById(R.id.name_view)).setText(nameOf(item));
		((CheckBox) view.findViewById(R.id.check_box)).setChecked(item.isChecked());
		ImageView profileImage = (ImageView) view.findViewById(R.id.profile_image);
		// With no ContactStore entry the row shows the default profile picture, which also
		// replaces any image left in a recycled row.
		if (friend != null) {
			ImageBinder.loadBitmapItem(profileImage, friend);
		} else {
			profileImage.setImageResource(R.drawable.common_profile_no);
		}
		return view;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		GroupViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.friends_list_category, parent, false);
			holder = new GroupViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}
		holder.groupTextView.setText(((NamedExpandableItem) getGroup(groupPosition)).getName());
		return view;
	}
}
