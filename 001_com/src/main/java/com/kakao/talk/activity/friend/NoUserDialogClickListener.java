/*
 * Handles the no-user-found dialog's button. It reaches through FindFriendByLookupIdCallback and
 * its FindFriendResultCallback parent to mark the activity's request finished.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;

final class NoUserDialogClickListener implements DialogInterface.OnClickListener {
	final FindFriendByLookupIdCallback parent;

    NoUserDialogClickListener(FindFriendByLookupIdCallback parent) {
		this.parent = parent;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.parent.parent.activity.onRequestFinished();
    }
}
