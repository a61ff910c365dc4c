/*
 * Response callback for a page of plus friends. It refreshes the list, hides the loading indicator
 * and records the server's total count and the loaded count on the activity. The footer stays
 * visible while entries remain and is removed otherwise. maxLoadedCount only ever grows, which
 * gives LoadMoreCallback its target.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.net.ApiResponse;
import android.view.View;

final class PlusFriendsLoadCallback extends ErrorReporter {
	private ShowAllPlusFriendsActivity activity;
	private int extraCount;

	PlusFriendsLoadCallback(ShowAllPlusFriendsActivity activity, Handler handler, int extraCount) {
		super(handler, (byte) 0);
		this.activity = activity;
		this.extraCount = extraCount;
	}

	@Override
	public final boolean onSuccess(ApiResponse response) {
		this.activity.refreshList();
		this.activity.hideLoading();
		this.activity.totalCount = response.getInt(PrefKeys.KEY_TOTAL_COUNT);
		// extraCount is added to the page's own count: for example, count 20 with extraCount 20
		// gives loadedCount 40.
		int count = response.getInt(PrefKeys.KEY_COUNT) + this.extraCount;
		this.activity.loadedCount = count;
		boolean switchToTrue;
		if (this.activity.totalCount > this.activity.loadedCount) {
			switchToTrue = true;
		} else {
			switchToTrue = false;
		}
		// The "load more" footer is shown only while more plus friends remain
		ShowAllPlusFriendsActivity target = this.activity;
		if (switchToTrue) {
			target.footerView.setVisibility(View.VISIBLE);
		} else {
			// The footer is also taken out of the list, not just hidden, once the loaded count
			// reaches the total.
			target.footerView.setVisibility(View.GONE);
			target.getListView().removeFooterView(target.footerView);
		}
		// For example, loadedCount 40 against maxLoadedCount 20 raises the maximum to 40, while a
		// smaller count leaves it unchanged.
		if (this.activity.loadedCount > this.activity.maxLoadedCount) {
			this.activity.maxLoadedCount = this.activity.loadedCount;
		}
		return true;
	}
}
