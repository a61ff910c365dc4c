/*
 * Plain holder for a friend row's profile image, badge image and name views.
 */
package com.kakao.talk.activity.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendItemHolder {
	ImageView profileImage;
	ImageView badgeImage;
	TextView nameText;
}
