/*
 * Init callback that inflates the plus-friends list footer, stores it on the activity, gives it a
 * click handler and attaches it to the activity's list.
 */
package com.kakao.talk.activity.friend;

import android.view.LayoutInflater;

import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityInitCallback;

final class FooterViewListener implements ActivityInitCallback {
	final ShowAllPlusFriendsActivity activity;

	FooterViewListener(ShowAllPlusFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInit() {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
		activity.footerView = inflater.inflate(R.layout.plust_friends_list_footer, null);
		activity.footerView.setOnClickListener(new FooterClickListener(this));
		// PlusFriendsLoadCallback later hides or removes this footer once all entries are loaded.
		activity.getListView().addFooterView(activity.footerView);
	}
}
