/*
 * Builds the result for the add-friends screen: a long array of user ids with the existing friend
 * items first and the checked items after. The array is returned as EXTRA_USER_IDS with RESULT_OK,
 * and then the activity finishes.
 */
package com.kakao.talk.vox.manager;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.config.Constants;

import java.util.List;

final class FriendsResultTask implements Runnable {
	final GroupcallAddFriendsFragmentActivity activity;

    FriendsResultTask(final GroupcallAddFriendsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		List others = this.activity.getCheckedItems();
        int others_length = others.size();
		int length = this.activity.friendItems.size();
		// With 2 friend items and 3 checked items the array has 5 slots: friends at 0 and 1,
		// checked items at 2 to 4. An id found in both lists appears twice.
		long[] userIds = new long[(length + others_length)];
		for (int i = 0; i < length; i++) {
			userIds[i] = ((ChatRoomFriendItem)this.activity.friendItems.get(i)).getId();
		}
		for (int i = 0; i < others_length; i++) {
			userIds[i + length] = ((ChatRoomFriendItem)others.get(i)).getId();
		}
		Intent intent = new Intent();
		intent.putExtra(Constants.EXTRA_USER_IDS, userIds);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
    }
}
