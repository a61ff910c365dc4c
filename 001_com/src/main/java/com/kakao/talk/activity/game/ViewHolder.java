/*
 * Caches one game row's child views, kept as the row tag, so recycled rows skip findViewById.
 */
package com.kakao.talk.activity.game;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final GameListAdapter adapter;
	ImageView icon;
	TextView index;
	TextView title;
	ImageView badge;
	TextView subtitle;
	TextView installedMark;

	ViewHolder(GameListAdapter adapter) {
		this.adapter = adapter;
	}
}
