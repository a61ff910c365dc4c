/*
 * Gesture listener for one list entry. When a single tap is confirmed and the host is a
 * FriendsListActivity, it logs a tap action through PageTracker, using the position, tag and type
 * given at construction.
 */
package com.kakao.talk.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.kakao.talk.action.Action;
import com.kakao.talk.activity.friend.FriendsListActivity;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;

final class FriendTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private int position;
    private String tag;
    private String type;
    private Action host;
    final ExpandableListWidget widget;

    public FriendTapGestureListener(ExpandableListWidget widget, Action host, int position, String tag, String type) {
        this.widget = widget;
        this.host = host;
        this.position = position;
        this.tag = tag;
        this.type = type;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // The classes are compared exactly, so a subclass of FriendsListActivity is not tracked.
        if (host.getClass().equals(FriendsListActivity.class)) {
            PageTracker.getInstance().trackAction(host, position, tag, type, LogFilterMode.OMISSION);
        }
        return super.onSingleTapConfirmed(e);
    }
}
