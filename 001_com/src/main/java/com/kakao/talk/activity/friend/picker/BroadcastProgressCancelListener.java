/*
 * Stop listener for the progress bar of BroadcastProgressDialog: pressing stop hands the dialog
 * and its MessageSender to the activity's showBroadcastResult. Where it is built, both fields hold
 * the same dialog.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;
import android.view.View.OnClickListener;

final class BroadcastProgressCancelListener implements OnClickListener {
    final BroadcastProgressDialog owner;
    final BroadcastProgressDialog dialog;

    BroadcastProgressCancelListener(final BroadcastProgressDialog owner, final BroadcastProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        BaseBroadcastFriendsPickerActivity.showBroadcastResult(owner.activity, owner.request, dialog);
    }
}
