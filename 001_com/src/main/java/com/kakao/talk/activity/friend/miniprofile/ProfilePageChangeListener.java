/*
 * Refreshes the fragment's story images whenever a new page is selected. Scroll progress and
 * scroll state changes are ignored.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.support.v4.view.ViewPager;

final class ProfilePageChangeListener implements ViewPager.OnPageChangeListener {
    final FriendMiniProfileFragment fragment;

    ProfilePageChangeListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.fragment.updateStoryImages();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
