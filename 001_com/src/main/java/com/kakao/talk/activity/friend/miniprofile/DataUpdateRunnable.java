/*
 * Runs on the UI thread to rebind a changed profile item: STORY rebinds the story fragment and
 * then refreshes the story images, AVATAR rebinds the avatar fragment, and other item types are
 * ignored.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.config.ProfileItemType;
import com.kakao.talk.db.model.Friend;

final class DataUpdateRunnable implements Runnable {
    final Friend friend;
    final DataLoadListener owner;
    final ProfileItemType profileItemType;

    DataUpdateRunnable(DataLoadListener owner, ProfileItemType profileItemType, Friend friend) {
        this.owner = owner;
        this.profileItemType = profileItemType;
        this.friend = friend;
    }

    @Override
    public final void run() {
        switch (this.profileItemType) {
            case STORY:
                // Binding comes first so the image refresh runs after the story fragment holds the
                // new friend.
                this.owner.fragment.getStoryFragment().bindFriend(this.friend);
                this.owner.fragment.updateStoryImages();
                return;
            case AVATAR:
                this.owner.fragment.getAvatarFragment().bindFriend(this.friend);
                return;
            default:
                return;
        }
    }
}
