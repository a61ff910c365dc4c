/*
 * Plain holder of a row's title, subtitle, time, count, button and icon views; all fields start
 * null.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ChatViewHolder {
	TextView title;
	TextView subtitle;
	TextView time;
	TextView count;
	Button button;
	ImageView icon;
	
	ChatViewHolder() {

	}
}
