/*
 * Handles a tap on a feed row's add-friend line by asking for confirmation in an OK dialog whose
 * text names the leaver. The FriendAddTask handed to the dialog reads this listener's owner and
 * friend id, so these are kept as package-visible fields.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.R;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.util.NotificationHelper;

final class FriendAddClickListener implements OnClickListener {

    final long friendId;
    final Friend friend;
    final Activity activity;
    final FeedChatItem owner;

    FriendAddClickListener(FeedChatItem owner, Activity activity, Friend friend, long friendId) {
        this.owner = owner;
        this.activity = activity;
        this.friend = friend;
        this.friendId = friendId;
    }

    @Override
    public final void onClick(View v) {
        NotificationHelper notificationHelper = new NotificationHelper(activity);
        notificationHelper.showOkDialog(
                String.format(activity.getString(R.string.text_for_add_leaver_as_friend),
                        friend.getDisplayName()),
                new FriendAddTask(this));
    }
}
