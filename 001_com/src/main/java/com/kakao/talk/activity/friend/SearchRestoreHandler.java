/*
 * On each notification, refreshes the friends list, then reapplies the saved searchText to
 * listWidget once and clears it afterwards. listWidget is not null-checked here, so a non-blank
 * searchText needs the widget in place.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class SearchRestoreHandler extends NotificationHandlerBase {
    final FriendsListActivity activity;

    SearchRestoreHandler(final FriendsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMessage(final Message message) {
        this.activity.refreshList();
        if (!StringUtils.isBlank(this.activity.searchText)) {
            this.activity.listWidget.setSearchText(this.activity.searchText);
            this.activity.searchText = "";
        }
    }
}
