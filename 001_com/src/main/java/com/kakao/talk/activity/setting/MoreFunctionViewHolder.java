/*
 * Caches the three views of a more-function row so rebinding skips findViewById.
 */
package com.kakao.talk.activity.setting;

import android.widget.ImageView;
import android.widget.TextView;

final class MoreFunctionViewHolder {
	TextView titleView;
	ImageView iconView;
	TextView badgeView;

	MoreFunctionViewHolder() {
	}
}
