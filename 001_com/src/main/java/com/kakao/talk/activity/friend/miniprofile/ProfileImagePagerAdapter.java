/*
 * Pages through profile image URLs, one width-fitted image view per page. It acts as its own click
 * listener, so tapping any page finishes the hosting activity.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.util.ProfileImageLoader;
import com.kakao.talk.widget.FitSizeBasedWidthImageView;

class ProfileImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
    private final Activity activity;
    /**
     * May be null, which getCount treats as zero pages.
     */
    protected String[] urls;

    public ProfileImagePagerAdapter(Activity activity) {
        this(activity, null);
    }

    public ProfileImagePagerAdapter(Activity activity, String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    /**
     * Does not call notifyDataSetChanged. A caller that swaps URLs on a pager already showing must
     * notify the pager itself.
     */
    public final void setUrls(String[] urls) {
        this.urls = urls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so removing it detaches that
        // page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.urls == null ? 0 : this.urls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new FitSizeBasedWidthImageView(container.getContext());
        imageView.setOnClickListener(this);
        container.addView(imageView);
        // The image loads after the view is added. The view itself is returned as the page key,
        // which isViewFromObject checks by identity.
        ProfileImageLoader.loadImageWithBitmap(imageView, this.urls[position], null, null, true, null);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
