/*
 * Caches the views of one vote row so listeners can reach them directly, e.g. EnableSubmitRunnable
 * re-enables replyButton and updateCheckboxes redraws the checkboxes.
 */
package com.kakao.talk.activity.vote;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class VoteViewHolder {
	View topView;
	TextView titleView;
	TextView dateView;
	TextView statusView;

	VoteCircleGraph graphView;
	View selectedView;
	ImageView iconView;
	TextView countView;
	TextView percentView;
	View divider;

	Button replyButton;
	Button voteButton;
	View startView;
	View endDivider;
	TextView endView;
	View bottomView;
	ImageView arrowView;

	ImageView checkView;
	LinearLayout footer;
}
