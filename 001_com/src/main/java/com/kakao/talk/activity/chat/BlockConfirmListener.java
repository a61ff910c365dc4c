/*
 * Positive-button handler of the block dialog from ChatReportHelper.showFriendDialog. The dialog's
 * checkbox picks the request: checked sends report-and-block by friend id, and unchecked sends a
 * plain block with the whole Friend. Both requests share one BlockFinishCallback, which reads
 * finishOnSuccess and activity back from this listener.
 */
package com.kakao.talk.activity.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.appmanager.FriendManager;

final class BlockConfirmListener implements DialogInterface.OnClickListener
{
    final Activity activity;
    final CheckBox checkBox;
    /**
     * True from showBlockDialog and false from showUnblockDialog; it decides whether the activity
     * closes after success.
     */
    final boolean finishOnSuccess;
    final Friend friend;
    
    BlockConfirmListener(final boolean finishOnSuccess, final Activity activity, final CheckBox checkBox, final Friend friend) {
        this.finishOnSuccess = finishOnSuccess;
        this.activity = activity;
        this.checkBox = checkBox;
        this.friend = friend;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final BlockFinishCallback blockFinishCallback = new BlockFinishCallback(this);
        if (this.checkBox.isChecked()) {
            FriendManager.getInstance().reportAndBlock(blockFinishCallback, this.friend.getId());
            // Returning here keeps a checked box from also sending the plain block.
            return;
        }
        FriendManager.getInstance().block(blockFinishCallback, this.friend);
    }
}
