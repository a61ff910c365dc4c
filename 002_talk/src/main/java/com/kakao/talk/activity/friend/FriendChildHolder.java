/*
 * Plain holder that groups a friend row's image, status and name views with the friend they show.
 */
package com.kakao.talk.activity.friend;

import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlog.Friend;

public final class FriendChildHolder {
	ImageView profileImage;
	TextView statusText;
	TextView nameText;
	Friend friendInfo;
	
	protected FriendChildHolder() {
		
	}
}
