package com.kakao.talk.activity.friend.miniprofile;

import java.util.Set;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ProfileItemType;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.plusfriend.ThemeListener;

/**
 * Theme listener for the mini profile that decides per ProfileItemType whether a theme applies and
 * moves updates onto the UI thread. AVATAR and STORY schedule a pages update with the given set
 * and are applied; THEME is refused for PLUS_FRIEND or ME profiles and for unregistered friends.
 * Theme changes are posted as DataUpdateRunnable, and errors are only logged.
 */
final class DataLoadListener implements ThemeListener {
    final FriendMiniProfileFragment fragment;

    DataLoadListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldApplyTheme(ProfileItemType profileItemType, Set<ProfileItemType> set, Friend friend) {
        boolean apply = true;
        switch (profileItemType) {
            case AVATAR:
            case STORY:
                // The fragment may already be detached, in which case no update is posted but true
                // is still returned.
                if (this.fragment.getActivity() != null) {
                    this.fragment.getActivity().runOnUiThread(new UpdateSetRunnable(this, set));
                }
                return true;
            case THEME:
                if (this.fragment.miniProfileType == MiniProfileType.PLUS_FRIEND || this.fragment.miniProfileType == MiniProfileType.ME || !friend.isRegistered()) {
                    apply = false;
                }
                return apply;
            default:
                return true;
        }
    }

    @Override
    public final void onThemeChanged(ProfileItemType profileItemType, Friend friend, boolean allowExpired) {
        Logger.debug(">> onThemeChanged(%s, %b)", new Object[]{profileItemType.getKey(), Boolean.valueOf(allowExpired)});
        // getActivity returns null once the fragment is detached; the change is then dropped.
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.getActivity().runOnUiThread(new DataUpdateRunnable(this, profileItemType, friend));
    }

    @Override
    public final void onError(Throwable th) {
        Logger.error(th);
    }
}
