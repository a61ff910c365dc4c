/*
 * Click handler that shows a loading progress dialog and then reloads the contact store. A
 * FriendsReloadCallback built from this listener receives the reload's outcome, and through this
 * listener it can reach the activity and the text view.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.messenger.ContactStore;

final class TextViewActionListener implements View.OnClickListener {
	final TextView textView;
	final SettingFriendsListActivity activity;

	TextViewActionListener(SettingFriendsListActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public final void onClick(View view) {
		activity.dialogHelper.showProgress(R.string.loading, false);
		ContactStore.getInstance().reload(new FriendsReloadCallback(this), true);
	}
}
