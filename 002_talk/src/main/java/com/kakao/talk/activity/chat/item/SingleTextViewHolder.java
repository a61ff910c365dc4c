/*
 * Plain holder of a single text view, which starts null.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.TextView;

final class SingleTextViewHolder {
	TextView text;

	SingleTextViewHolder() {

	}
}
