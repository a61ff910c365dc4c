package com.kakao.talk.activity.friend.picker;

public final class FriendPickerFragment extends BaseFriendPickerFragment {
    /**
     * Builds a picker that leaves out the user's own profile.
     */
    public static FriendPickerFragment newInstance() {
        FriendPickerFragment fragment = new FriendPickerFragment();
        fragment.setShowMyProfile(false);

        return fragment;
    }
}
