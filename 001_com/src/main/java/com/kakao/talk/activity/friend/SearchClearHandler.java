/*
 * On each notification, empties the search text of the activity's list widget, and does nothing
 * when the widget is null.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class SearchClearHandler extends NotificationHandlerBase {
    final FriendsListActivity activity;

    SearchClearHandler(final FriendsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMessage(final Message message) {
        if (this.activity.listWidget != null) {
            this.activity.listWidget.setSearchText("");
        }
    }
}
