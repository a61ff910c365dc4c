package com.kakao.talk.activity.friend.picker;

public final class FriendPickerFragment extends FriendPickerFragment2 {
    /**
     * Builds a picker list that leaves out the user's own profile.
     */
    public static FriendPickerFragment loadList() {
        FriendPickerFragment fragment = new FriendPickerFragment();
        fragment.setShowMyProfile(false);

        return fragment;
    }
}
