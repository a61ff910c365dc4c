/*
 * On click, opens the image grid screen for this gallery's category, passing the gallery's JSON
 * array through the shared object store rather than as an intent extra.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.R;
import com.kakao.talk.plusfriend.TempObjectStore;

final class ChatRoomGridClickListener implements OnClickListener {
	final ChatRoomMediaGalleryActivity activity;

	ChatRoomGridClickListener(ChatRoomMediaGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Intent i = new Intent(this.activity.activity, ImageGridViewActivity.class);
		i.putExtra("category", this.activity.category);
		i.putExtra("globalKeyPhotoJsonArray", TempObjectStore.getInstance().putObject(this.activity.jsonArray));
		// The item count fills the caption's format argument; for example, an array of 12 items
		// formats the string with 12.
		i.putExtra("caption", String.format(this.activity.getString(R.string.most_recent_migrate), new Object[] { this.activity.jsonArray.length() }));
		i.putExtra("referer", ChatRoomMediaGalleryActivity.class.getSimpleName());
		this.activity.startActivity(i);
	}
}
