/*
 * Adapts a friend and its PlusFriendHome to ChatProfile. Notice text, flags and update time come
 * from the home info, and the image and name come from the Friend. Notice changes go to
 * PlusFriendCache, keyed by the friend's id. isFriend returns true, so ChatProfileIntents builds
 * no mini-profile intent for it.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.plusfriend.PlusFriendHome;
import com.kakao.talk.util.DateTimeUtils;

public final class FriendProfile implements ChatProfile {

    private PlusFriendHome profileState;
    private Friend friend;

    public FriendProfile(final Friend friend, final PlusFriendHome profileState) {
        this.friend = friend;
        this.profileState = profileState;
    }

    @Override
    public String getNoticeText() {
        return profileState.getHomeInfo().getNoticeText();
    }

    @Override
    public void setNotice(boolean noticeMeta) {
        // Nothing is written to profileState here; the cache update is the only effect.
        PlusFriendCache.getInstance().updateHomeFlag(friend.getId(), noticeMeta);
    }

    @Override
    public String getProfileImageUrl() {
        return friend.getProfileImageUrl();
    }

    @Override
    public boolean isNotice() {
        return profileState.getHomeInfo().isNotice();
    }

    @Override
    public boolean isHidden() {
        return profileState.getHomeInfo().isHidden();
    }

    @Override
    public boolean isFriend() {
        return true;
    }

    @Override
    public void unsetNotice() {
        PlusFriendCache.getInstance().clearHomeUpdate(friend.getId());
    }

    @Override
    public String getDisplayName() {
        AppSettings myAccount = AppSettings.getInstance();
        String displayName;
        // The current account's own id shows the user's own nickname instead of the friend's
        // display name.
        if (friend.getId() == myAccount.getAccountId()) {
            displayName = myAccount.getNickname();
        } else {
            displayName = friend.getDisplayName();
        }
        return displayName;
    }

    @Override
    public String getFormattedTime() {
        // Formats the home info's update time.
        return DateTimeUtils.formatShortDateTime(profileState.getHomeInfo().getUpdatedAt());
    }
}
