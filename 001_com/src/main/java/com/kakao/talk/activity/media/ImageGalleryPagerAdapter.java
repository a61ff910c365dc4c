/*
 * Supplies one ImagePageFragment per gallery item; the page count comes from the activity's count
 * field.
 */
package com.kakao.talk.activity.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.kakao.talk.R;
import com.kakao.talk.widget.ImageGalleryViewPager;

public final class ImageGalleryPagerAdapter extends FragmentPagerAdapter {
	final ImageGalleryFragmentActivity activity;

	public ImageGalleryPagerAdapter(ImageGalleryFragmentActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return this.activity.count;
	}

	@Override
	public final Fragment getItem(int position) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		ImageGalleryViewPager viewPager = activity.viewPager;
		// A fragment the manager already holds under this position's generated tag is reused.
		// Otherwise a new page is built from the item's JSON and category.
		Object object = fragmentManager.findFragmentByTag(ImageGalleryViewPager.makeFragmentName(R.id.imagegallery_viewpager, position));
		if (object == null) {
			// Position must be below jsonItems.length, so count may not exceed that array.
			object = ImagePageFragment.newInstance(position, activity.jsonItems[position], activity.category);
		}
		return (Fragment) object;
	}
}
