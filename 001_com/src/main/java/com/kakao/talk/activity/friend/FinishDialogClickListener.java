/*
 * Dialog button listener that closes FindFriendByQRCodeActivity whichever button was pressed,
 * since onClick ignores the which argument.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
	final FindFriendByQRCodeActivity activity;

    FinishDialogClickListener(FindFriendByQRCodeActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
