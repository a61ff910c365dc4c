/*
 * On a tap, opens the chat room media gallery at the tapped position for the grid's category, then
 * finishes the grid so it leaves the back stack.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.kakao.talk.activity.ActivityNavigator;

final class GridItemOpenListener implements OnItemClickListener {
	final ImageGridViewActivity activity;

	GridItemOpenListener(ImageGridViewActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityNavigator.openChatRoomMediaGallery(this.activity.activity, position, this.activity.categoryId);
		this.activity.finish();
	}
}
