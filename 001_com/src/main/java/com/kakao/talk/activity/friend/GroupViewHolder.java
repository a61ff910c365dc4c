package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.R;

/**
 * Cached views of a section header row, kept in the row's tag. The recommendation list fills
 * titleText and sectionLine, the friends list groupTextView, the grouped friends list nameText and
 * hiddenFriendsText.
 */
final class GroupViewHolder {
    public TextView titleText;
    public LinearLayout sectionLine;
    TextView groupTextView;
    TextView nameText;
    TextView hiddenFriendsText;
	final Object adapter;

    GroupViewHolder(RecommendationFriendsAdapter adapter) {
		this.adapter = adapter;
	}

    GroupViewHolder(ExpandableFriendsAdapter adapter) {
		this.adapter = adapter;
	}

    /** Looks up the title of a friends_list_category row. */
    GroupViewHolder(View groupView) {
		this.adapter = null;
		this.groupTextView = (TextView) groupView.findViewById(R.id.title);
	}
}
