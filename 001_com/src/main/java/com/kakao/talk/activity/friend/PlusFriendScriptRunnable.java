/*
 * Task that forwards an event name and event data from the plus friends script interface to
 * PlusFriendListWebActivity.openPlusFriendProfile on the interface's owner.
 */
package com.kakao.talk.activity.friend;

final class PlusFriendScriptRunnable implements Runnable {
    final String eventName;
    final String eventData;
    final PlusFriendsScriptInterface owner;

    PlusFriendScriptRunnable(PlusFriendsScriptInterface owner, String eventName, String eventData) {
        this.owner = owner;
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public final void run() {
        PlusFriendListWebActivity.openPlusFriendProfile(owner.owner, eventName, eventData);
    }
}
