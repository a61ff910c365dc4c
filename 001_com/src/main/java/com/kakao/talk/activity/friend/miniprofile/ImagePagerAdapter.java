/*
 * Pages of width-fitted screenshot images for the game mini profile. Each page is a centered image
 * view that sends its clicks to this adapter and loads the URL at its position through
 * ProfileImageLoader.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.widget.FitSizeBasedWidthImageView;

final class ImagePagerAdapter extends ProfileImagePagerAdapter {
    final MiniProfileGameFragment fragment;

    ImagePagerAdapter(MiniProfileGameFragment fragment, Activity activity, String[] urls) {
        super(activity, urls);
        this.fragment = fragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container before loading starts, and it is returned as the
        // object that stands for this page.
        FitSizeBasedWidthImageView imageView = new FitSizeBasedWidthImageView(container.getContext());
        imageView.setGravity(Gravity.CENTER);
        imageView.setOnClickListener(this);
        container.addView(imageView);

        ProfileImageLoader.loadImageWithBitmap(imageView, urls[position], null, null, true, null);

        return imageView;
    }
}
