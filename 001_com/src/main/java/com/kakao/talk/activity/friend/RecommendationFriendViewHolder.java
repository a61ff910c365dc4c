/*
 * Friend-row holder that adds a secondary text view for the friend's status message.
 */
package com.kakao.talk.activity.friend;

import android.widget.TextView;

final class RecommendationFriendViewHolder extends BaseRecommendationFriendViewHolder {

	TextView secondaryTextView;

}
