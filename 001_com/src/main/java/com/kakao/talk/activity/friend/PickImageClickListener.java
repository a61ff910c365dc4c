/*
 * Opens the system image picker for FindFriendByQRCodeActivity. The chosen image comes back to
 * that activity under request code 100.
 */
package com.kakao.talk.activity.friend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.kakao.skeleton.log.Logger;

final class PickImageClickListener implements View.OnClickListener {
	final FindFriendByQRCodeActivity activity;

    PickImageClickListener(FindFriendByQRCodeActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        Intent i = new Intent("android.intent.action.PICK");
        i.setType("vnd.android.cursor.dir/image");
        try {
            this.activity.startActivityForResult(i, 100);
        } catch (ActivityNotFoundException e) {
            Logger.warn(e);
        }
    }
}
