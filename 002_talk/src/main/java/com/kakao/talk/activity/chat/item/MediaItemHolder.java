/*
 * Holder of seven views for a media list row; its fields are filled by the code that inflates the
 * row.
 */
package com.kakao.talk.activity.chat.item;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Item view의 Holder
 *
 */
final class MediaItemHolder {
	ImageView thumbnail;
	TextView title;
	TextView subtitle;
	TextView duration;
	TextView caption;
	ImageView icon;
	ViewGroup container;
}
