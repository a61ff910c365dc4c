/*
 * Holds one folder row's views and the folder it currently shows.
 */
package com.kakao.talk.activity.gallery;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
	ImageView thumbnail;
	TextView nameText;
	TextView countText;
	
	GalleryFolder folder;
}
