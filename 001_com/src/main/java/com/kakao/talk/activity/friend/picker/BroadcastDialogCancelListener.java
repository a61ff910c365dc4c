/*
 * Negative-button listener for the broadcast-only confirmation dialog; its onClick does nothing,
 * so the button only closes the dialog without sending.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class BroadcastDialogCancelListener implements OnClickListener {
    final BroadcastPickerConfirmListener listener;

    BroadcastDialogCancelListener(final BroadcastPickerConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
