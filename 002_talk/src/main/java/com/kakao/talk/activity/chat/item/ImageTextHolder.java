/*
 * Holds the five views of a video chat row, so VideoChatItem can rebind a recycled view without
 * looking them up again.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 이미지 + 텍스트 아이템용 ViewHolder
 *
 */
final class ImageTextHolder {
	ImageView thumbnail;
	TextView title;
	TextView count;
	TextView time;
	ImageView icon;
}
