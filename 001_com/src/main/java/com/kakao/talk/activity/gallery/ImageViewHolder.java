/*
 * Holds one grid cell's views and the ImageItem it currently shows.
 */
package com.kakao.talk.activity.gallery;

import android.widget.CheckBox;
import android.widget.ImageView;

final class ImageViewHolder {
	ImageView image;
	CheckBox checkBox;
	ImageView badge;

	ImageItem item;
}
