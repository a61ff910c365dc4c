/*
 * Cancel listener attached to the call confirm dialog that CallClickListener shows; with it,
 * dismissing that dialog neither starts a call nor changes preferences.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class CallCancelListener implements OnCancelListener {
    final CallClickListener owner;

    CallCancelListener(CallClickListener owner) {
        this.owner = owner;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog does nothing.
    }
}
