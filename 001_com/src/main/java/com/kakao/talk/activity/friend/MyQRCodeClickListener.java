/*
 * Opens MyQRCodeActivity from FindFriendByQRCodeActivity, using the activity as both context and
 * launcher. Nothing is read from the clicked view.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class MyQRCodeClickListener implements View.OnClickListener {
	final FindFriendByQRCodeActivity activity;

    MyQRCodeClickListener(FindFriendByQRCodeActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, MyQRCodeActivity.class));
    }
}
