/*
 * Plain holder of three text views; all start null.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.TextView;

final class DefaultItemViewHolder {
	TextView primary;
	TextView secondary;
	TextView tertiary;

	DefaultItemViewHolder() {

	}
}
