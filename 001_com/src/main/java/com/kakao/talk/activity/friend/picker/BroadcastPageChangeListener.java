/*
 * Keeps the broadcast picker consistent when its pager lands on a page. The selection on the page
 * being left is cleared, so only checked friends or one chat room is ever chosen. Then the tabs
 * and confirm button are redrawn for the new page and the soft keyboard is hidden.
 */
package com.kakao.talk.activity.friend.picker;

import android.support.v4.view.ViewPager;

final class BroadcastPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final BaseBroadcastFriendsPickerActivity activity;

    BroadcastPageChangeListener(final BaseBroadcastFriendsPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(final int position) {
        switch (position) {
            case 0: {
                this.activity.chatHelper.clearSelection();
                break;
            }
            case 1: {
                this.activity.pickerFragment.clearSelection();
                break;
            }
        }
        this.activity.updateTabs(position);
        this.activity.updateConfirmButton(position);
        this.activity.hideSoftInput(this.activity.viewPager);
    }
}
