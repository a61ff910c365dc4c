/*
 * Holder for a row's thumbnail image and title text, filled and read by code in this package.
 */
package com.kakao.talk.activity.chat;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextHolder {
	ImageView thumbnail;
	TextView title;

	protected ImageTextHolder() {
	}
}
