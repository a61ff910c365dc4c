/*
 * Handles a tap on a thumbnail item by sending a find-friends request for that item's sender name.
 * Replies go to a FindFriendsHandler built around this listener, which also carries the activity.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.net.RequestSender;

final class ItemClickListener implements View.OnClickListener {
    private ThumbnailItem owner;
    final Activity activity;

    ItemClickListener(ThumbnailItem owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RequestSender.getInstance();
        RequestSender.findFriends(new FindFriendsHandler(this), this.owner.senderName);
    }
}
