/*
 * Feeds an expandable list of recommendations whose child rows come in three kinds, chosen by the
 * parent group's id: 0 for plus-friend rows, 1 for other friend rows and 2 for section rows.
 * getChildView inflates a layout only when the recycled view lacks a matching holder, then rebinds
 * text, button tag and profile image on every call. Group headers show a title and, depending on
 * group id and account, an add container wired to the section click listener. The adapter also
 * listens to scrolling: it remembers the visible range and reloads the profile images of visible
 * friend rows when a touch scroll starts or the list settles.
 */
package com.kakao.talk.activity.friend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.imageloader.ImageLoader;
import com.kakao.talk.util.DefaultImageOptions;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class RecommendationFriendsListAdapter extends ExpandableListAdapter implements OnScrollListener {

	/**
	 * Field initializers, including the shared add listener, run before this body. imageLoader
	 * must be set here before any row binds, because loadProfileImage uses it directly.
	 */
	public RecommendationFriendsListAdapter(Context context, List<ExpandableItem> groupList, List<List<ExpandableItem>> childList) {
		super(context, groupList, childList);
		imageLoader = DefaultImageOptions.profileImageOptions();
	}

	/**
	 * Single listener for the action buttons of all friend rows; it finds the friend from the
	 * button's tag, which each bind overwrites.
	 */
	private OnClickListener itemClickListener = new RecommendationAddClickListener(this);
	/**
	 * Null until setSectionClickListener is called; headers read it again on every bind.
	 */
	private OnClickListener sectionClickListener = null;

	/**
	 * Latest visible range reported by onScroll; visibleItemCount limits the rows that
	 * refreshVisibleItems reloads.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	/**
	 * True from the start of a touch scroll or fling until the list next becomes idle.
	 */
	private boolean scrolling;

	private ImageLoader imageLoader;

	public final void setSectionClickListener(OnClickListener sectionClickListener) {
		this.sectionClickListener = sectionClickListener;
	}

	/**
	 * The child's view type is its group's id, so every row in a group shares one layout kind.
	 * Group ids must stay between 0 and 2, the range set by getChildTypeCount, or the list's view
	 * recycling rejects the type.
	 */
	@Override
	public final int getChildType(int groupPosition, int childPosition) {
		return (int) ((ExpandableItem) getGroup(groupPosition)).getId();
	}

	@Override
	public final int getChildTypeCount() {
		return 3;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		switch (getChildType(groupPosition, childPosition)) {
			// Plus-friend rows: a missing friend, or one that is not a plus friend, leaves the
			// offered view unbound and returns it as is.
			case 0:
				Friend plusFriend = ((FriendListFriendItem) getChild(groupPosition, childPosition)).getFriend2();
				if (plusFriend == null || !plusFriend.isPlusFriend()) {
					return convertView;
				}

				RecommendationFriendViewHolder plusFriendHolder;

				// A fresh layout is inflated unless the recycled view already holds a
				// RecommendationFriendViewHolder; the theme background, text color and click
				// listener are applied once here, not on rebinds.
				if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof RecommendationFriendViewHolder)) {
					View layout = inflater.inflate(R.layout.friend_recommend_child, null);
					BaseCompatibility.getInstance().setBackground(layout,
							ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));

					plusFriendHolder = new RecommendationFriendViewHolder();
					plusFriendHolder.profileImageView = (ImageView) layout.findViewById(R.id.recommend_profile_image);
					plusFriendHolder.nameView = (TextView) layout.findViewById(R.id.item_name);
					plusFriendHolder.nameView.setTextColor(
							ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
					plusFriendHolder.actionButton = (Button) layout.findViewById(R.id.recommend_add_button);
					plusFriendHolder.secondaryTextView = (TextView) layout.findViewById(R.id.friend_status);
					plusFriendHolder.actionButton.setOnClickListener(itemClickListener);
					layout.setTag(plusFriendHolder);
					convertView = layout;
				} else {
					plusFriendHolder = (RecommendationFriendViewHolder) convertView.getTag();
				}

				plusFriendHolder.friend = plusFriend;
				// RecommendationAddClickListener reads this tag to find the friend to act on, so
				// the tag is replaced on every bind.
				plusFriendHolder.actionButton.setTag(plusFriend);
				plusFriendHolder.nameView.setText(plusFriend.getDisplayName());
				plusFriendHolder.secondaryTextView.setText(plusFriend.getStyledStatusMessage());
				// plusFriendHolder.friend must be assigned before this call, because loadProfileImage
				// dereferences it.
				loadProfileImage(plusFriendHolder);

				break;
			// Other friend rows: only a null friend skips binding, and friends are not checked for
			// being plus friends here.
			case 1:
				Friend friend = ((FriendListFriendItem) getChild(groupPosition, childPosition)).getFriend2();
				if (friend == null) {
					return convertView;
				}

				BaseRecommendationFriendViewHolder holder;

				// RecommendationFriendViewHolder extends BaseRecommendationFriendViewHolder, so this check alone
				// does not tell the two row kinds apart. The separate child types returned by
				// getChildType keep them apart when views are recycled.
				if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof BaseRecommendationFriendViewHolder)) {
					// This branch inflates through the adapter's context cast to Activity, so the
					// adapter must be built with an Activity context.
					View layout = ((Activity) context).getLayoutInflater().inflate(R.layout.friend_child, null);
					BaseCompatibility.getInstance().setBackground(layout,
							ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));

					holder = new BaseRecommendationFriendViewHolder();
					holder.profileImageView = (ImageView) layout.findViewById(R.id.profile_image);
					holder.nameView = (TextView) layout.findViewById(R.id.name);
					holder.nameView.setTextColor(
							ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
					holder.actionButton = (Button) layout.findViewById(R.id.add_button);
					holder.actionButton.setOnClickListener(itemClickListener);
					layout.setTag(holder);
					convertView = layout;
				} else {
					holder = (BaseRecommendationFriendViewHolder) convertView.getTag();
				}

				holder.friend = friend;
				holder.nameView.setText(friend.getDisplayName());
				holder.actionButton.setTag(friend);
				loadProfileImage(holder);

				break;
			// Section rows: a null FriendSectionItem returns the offered view unchanged.
			case 2:
				FriendSectionItem child = (FriendSectionItem) getChild(groupPosition, childPosition);
				if (child == null) {
					return convertView;
				}

				RecommendationChildHolder sectionHolder;

				if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof RecommendationChildHolder)) {
					View layout = inflater.inflate(R.layout.friend_section_child, null);
					BaseCompatibility.getInstance().setBackground(layout,
							ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));

					sectionHolder = new RecommendationChildHolder(this);
					sectionHolder.nameView = (TextView) layout.findViewById(R.id.item_name);
					sectionHolder.nameView.setTextColor(
							ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
					sectionHolder.actionButton = (Button) layout.findViewById(R.id.section_add_button);
					sectionHolder.subNameView = (TextView) layout.findViewById(R.id.sub_name);
					// The section listener is attached only at inflation, so a recycled section
					// row keeps the listener that was set when it was first built;
					// setSectionClickListener must run before these rows exist.
					sectionHolder.actionButton.setOnClickListener(sectionClickListener);
					layout.setTag(sectionHolder);
					convertView = layout;
				} else {
					sectionHolder = (RecommendationChildHolder) convertView.getTag();
				}
				sectionHolder.item = child;
				// The tag gives the section click listener access to the bound section item
				// through the clicked view.
				sectionHolder.actionButton.setTag(child);
				sectionHolder.nameView.setText(child.getName());
				// StringUtils.isBlank treats null, empty and whitespace-only aliases alike: an
				// alias of "  " shows getFallbackName(), while an alias of "Team" is shown as is.
				sectionHolder.subNameView.setText(StringUtils.isBlank(child.getAlias()) ? child.getFallbackName() : child.getAlias());
				break;
		}
		return convertView;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		SectionHeaderHolder holder;
		ExpandableItem groupItem = (ExpandableItem) getGroup(groupPosition);
		if (convertView == null) {
			holder = new SectionHeaderHolder(this);
			convertView = inflater.inflate(R.layout.friend_section_header, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			holder.titleView.setTextColor(
					ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon_view);
			holder.addButtonContainer = (LinearLayout) convertView.findViewById(R.id.section_header_add);
			holder.countView = (TextView) convertView.findViewById(R.id.count_view);
			holder.countView.setTextColor(
					ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));

			BaseCompatibility.getInstance().setBackground(convertView,
					ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
			convertView.setTag(holder);
		} else {
			// A recycled header's tag is taken to be the SectionHeaderHolder stored by the
			// inflation branch.
			holder = (SectionHeaderHolder) convertView.getTag();
		}
		// The add container is hidden only when the group id is nonzero and the account is Korean;
		// otherwise it is shown with the plus-friend icon and tagged with the group id. Example:
		// group 0 always shows it, while group 2 hides it for a Korean account and shows it tagged
		// 2 for any other account. Both branches reset the visibility and the listener because
		// header views are recycled across groups.
		if (groupItem.getId() != 0 && AppSettings.getInstance().isKoreanAccount()) {
			holder.addButtonContainer.setVisibility(View.GONE);
			holder.addButtonContainer.setOnClickListener(null);
		} else {
			holder.addButtonContainer.setVisibility(View.VISIBLE);
			holder.iconView.setImageDrawable(ThemeManager.getInstance().getDrawable2(ThemeResource.RECOMMEND_MENU_PLUS_FRIEND_ICON));
			int tag = (int) groupItem.getId();
			holder.addButtonContainer.setTag(tag);
			holder.addButtonContainer.setOnClickListener(sectionClickListener);
		}
		holder.titleView.setText(groupItem.getName());

		return convertView;
	}

	/**
	 * Only stores the visible range; image reloading waits for a scroll state change.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle reloads the visible images only if a touch scroll or fling came before it, then
		// clears the flag. A touch scroll sets the flag and reloads at once, and a fling only sets
		// the flag. Example: the sequence touch, fling, idle reloads twice, once at the touch and
		// once at the idle.
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (this.scrolling) {
					int firstVisible = this.firstVisibleItem;
					int visibleCount = this.visibleItemCount;
					refreshVisibleItems(view, visibleCount);
				}
				this.scrolling = false;
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
				this.scrolling = true;
				int firstVisible = this.firstVisibleItem;
				int visibleCount = this.visibleItemCount;
				refreshVisibleItems(view, visibleCount);
				break;
			}
			case OnScrollListener.SCROLL_STATE_FLING:
				this.scrolling = true;
				break;
			default:
				break;
		}
	}

	private void refreshVisibleItems(AbsListView absListView, int visibleCount) {
		if (absListView != null) {
			// getChildAt counts only the attached child views, starting from the first visible
			// one, so indexes below visibleCount cover the visible rows. Header and section rows
			// are skipped because their tags are other holder types.
			for (int i = 0; i < visibleCount; ++i) {
				View v = (View) absListView.getChildAt(i);
				if (v != null) {
					Object tag = v.getTag();
					// The instanceof check also matches RecommendationFriendViewHolder rows,
					// because that class extends BaseRecommendationFriendViewHolder.
					if (null != tag && tag instanceof BaseRecommendationFriendViewHolder) {
						loadProfileImage((BaseRecommendationFriendViewHolder) tag);
					}
				}

			}
		}
	}

	/**
	 * Used both when binding and on scroll refresh, so a scroll reload uses the friend last bound
	 * to each holder.
	 */
	private void loadProfileImage(BaseRecommendationFriendViewHolder friendviewholder) {
		imageLoader.load(friendviewholder.profileImageView, friendviewholder.friend.getProfileImageUrl());
	}
}
