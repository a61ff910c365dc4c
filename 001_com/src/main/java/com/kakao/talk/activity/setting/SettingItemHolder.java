/*
 * Keeps the text, image and button views of one ThemeListAdapter row, plus the adapter it was
 * built with.
 */
package com.kakao.talk.activity.setting;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class SettingItemHolder {
	final ThemeListAdapter parent;
	TextView title;
	TextView badge;
	TextView subtitle;
	TextView detail;
	ImageView thumbnail;
	Button button;

	SettingItemHolder(final ThemeListAdapter parent) {
		this.parent = parent;
	}
}
