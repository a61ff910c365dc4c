/*
 * State pager adapter over a fragment list supplied later through setPages; until a list is set it
 * reports zero pages.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    final FriendMiniProfileFragment fragment;
    private List<Fragment> pages = null;

    public ProfilePagerAdapter(FriendMiniProfileFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }

    @Override
    public final Fragment getItem(int i) {
        // Any failure, such as a null list or an index out of range, yields null instead of
        // throwing.
        try {
            return this.pages.get(i);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final int getCount() {
        // A null list makes size throw, which is caught and reported as zero pages.
        try {
            return this.pages.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public final void setPages(List<Fragment> list) {
        // The list is kept by reference, and notifyDataSetChanged makes the pager ask again for
        // count and items.
        this.pages = list;
        notifyDataSetChanged();
    }
}
