/*
 * Holds the views of one row in the room selection list, including its check box.
 */
package com.kakao.talk.activity.chat;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class RoomSelectViewHolder {
	CheckBox checkBox;
	ImageView thumbnail;
	TextView titleText;
	TextView ownerText;
	TextView dateText;
	TextView timeText;
	TextView unreadCountText;
}
