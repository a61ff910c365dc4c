/*
 * Builds the picker's pages: a friend picker page and a chat room list page. Each is created fresh
 * with a callback wired back to the activity, which stores the fragment in pickerFragment or
 * chatHelper for the confirm listeners to read.
 */
package com.kakao.talk.activity.friend.picker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.kakao.talk.activity.chat.ChatRoomListFragment;

final class BroadcastPagerAdapter extends FragmentPagerAdapter {
    final BaseBroadcastFriendsPickerActivity activity;

    public BroadcastPagerAdapter(final BaseBroadcastFriendsPickerActivity activity, final FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // broadcastType 1 or 2 limits the pager to a single page; any other value shows both.
        switch (activity.broadcastType) {
            case 1:
            case 2:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public final Fragment getItem(final int position) {
        int index = position;
        // With a single page, position 0 is remapped: type 1 shows the friend picker and type 2
        // the chat room list. Example: type 2 at position 0 gives index 1.
        if (activity.broadcastType == 1) {
            index = 0;
        } else if (activity.broadcastType == 2) {
            index = 1;
        }
        switch (index) {
            case 0:
                // Stored on the activity so that the confirm and dialog listeners can read the
                // checked items.
                activity.pickerFragment = FriendPickerFragment.newInstance();
                activity.pickerFragment.setCheckInterceptor(new BroadcastMemberLimitCallback(this));
                return activity.pickerFragment;
            case 1:
                activity.chatHelper = ChatRoomListFragment.newInstance();
                activity.chatHelper.setSelectionListener(new BroadcastSwitchCallback(this));
                return activity.chatHelper;
            default:
                return null;
        }
    }
}
