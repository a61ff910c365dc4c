/*
 * On a tap, opens the photo gallery at the tapped index, passing the grid's category id as a
 * string together with the grid's full item list.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.kakao.talk.activity.ActivityNavigator;

final class GridItemCategoryListener implements OnItemClickListener {
	final ImageGridViewActivity activity;

	GridItemCategoryListener(ImageGridViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		ActivityNavigator.openPhotoGallery(this.activity.activity, String.valueOf(this.activity.categoryId), index, this.activity.items);
	}
}
