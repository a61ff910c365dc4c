package com.kakao.talk.activity.friend;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseListActivity;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.util.ProfileImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * All plus friends of the user, in pages: the footer loads the next page, and after a return to
 * this screen the pages loaded so far are fetched again. A tap on a row opens the plus friend's
 * home.
 */
public class ShowAllPlusFriendsActivity extends BaseListActivity {
	View footerView;
	/** Friends the server reported so far, the total it knows, and the most ever loaded. */
	int loadedCount;
	int totalCount;
	int maxLoadedCount;

	private final List<Friend> plusFriends = new ArrayList<Friend>();
	private final PlusFriendsAdapter adapter = new PlusFriendsAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_all_plus_friends);
		new FooterViewListener(this).onInit();
		setListAdapter(adapter);
		refreshList();
		dialogHelper.showProgress(R.string.loading, true);
		requestPlusFriends(0, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a plus friend was added or removed elsewhere, the pages shown are fetched again.
		if (maxLoadedCount > 0) {
			requestPlusFriends(0, new LoadMoreCallback(this));
		}
	}

	/** Asks the server for the friends from offset on; next is told when the answer was handled. */
	final void requestPlusFriends(int offset, Handler next) {
		FriendManager.getInstance().refreshFriends(new PlusFriendsLoadCallback(this, next, offset));
	}

	/** Rebuilds the rows from the plus friends on the friends list. */
	final void refreshList() {
		plusFriends.clear();
		for (Friend friend : FriendManager.getInstance().getAllFriends()) {
			if (friend.isPlusFriend()) {
				plusFriends.add(friend);
			}
		}
		adapter.notifyDataSetChanged();
	}

	final void hideLoading() {
		dialogHelper.dismissProgress();
	}

	/** One row per plus friend: picture, plus badge and name. */
	private final class PlusFriendsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return plusFriends.size();
		}

		@Override
		public Object getItem(int position) {
			return plusFriends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return plusFriends.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FriendItemHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plus_friend_list_item, parent, false);
				holder = new FriendItemHolder();
				holder.profileImage = (ImageView) convertView.findViewById(R.id.profile_image);
				holder.badgeImage = (ImageView) convertView.findViewById(R.id.plus_friend_badge);
				holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
				convertView.setTag(holder);
			} else {
				holder = (FriendItemHolder) convertView.getTag();
			}
			Friend friend = plusFriends.get(position);
			holder.nameText.setText(friend.getDisplayName());
			holder.badgeImage.setVisibility(View.VISIBLE);
			ProfileImageLoader.loadFriendProfileWithDefault(holder.profileImage, friend, R.drawable.profile_img);
			convertView.setOnClickListener(new PlusFriendClickListener(ShowAllPlusFriendsActivity.this, friend));
			return convertView;
		}
	}
}
