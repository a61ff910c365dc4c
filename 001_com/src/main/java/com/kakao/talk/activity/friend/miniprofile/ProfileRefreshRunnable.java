/*
 * UI-thread step of the plus friend profile callback. After logging, it reruns the fragment's
 * setup methods for the phone button, friend count, star icon, pager with its indicator, and bot
 * map button. Each method is given the view field it fills, reached through the callback's owner.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.skeleton.log.Logger;

final class ProfileRefreshRunnable implements Runnable {

    final ProfileResultCallback owner;

    ProfileRefreshRunnable(ProfileResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Logger.log("++ onResult( getOrRequestPlusFriendProfile )");
        owner.owner.setupPhoneButton(owner.owner.phoneButton);
        owner.owner.setupFriendCount(owner.owner.friendCountView);
        owner.owner.setupStarIcon(owner.owner.secondaryButton);
        owner.owner.setupPager(owner.owner.viewPager, owner.owner.pageIndicator);
        owner.owner.setupBotMapButton(owner.owner.botMapButton);
    }
}
