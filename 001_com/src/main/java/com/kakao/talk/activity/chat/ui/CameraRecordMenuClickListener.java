/*
 * Handles a tap in a list dialog whose entries are ContextArrayAdapter.MenuItem objects keyed by
 * string resource id. One entry makes a new file from ApplicationHelper.newDeletableTempFile,
 * keeps its Uri in the shared handler's cameraUri and starts cropPickedImage with request code
 * 101. Another entry starts recording only when VoxManager.checkCanStartCall returns true. Any
 * other id is ignored.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.widget.ContextArrayAdapter;

final class CameraRecordMenuClickListener implements DialogInterface.OnClickListener {
    final ChatRoomMediaHandler chatRoom;

    CameraRecordMenuClickListener(ChatRoomMediaHandler chatRoom) {
        this.chatRoom = chatRoom;
    }

    public final void onClick(DialogInterface dialog, int item) {
        // The tapped position is resolved through the dialog's list adapter, so dialog must be an
        // AlertDialog whose adapter holds MenuItem entries with Integer indexes, or a cast throws
        // ClassCastException.
        switch (((Integer) ((ContextArrayAdapter.MenuItem) ((AlertDialog) dialog).getListView().getAdapter().getItem(item)).getIndex())) {
            case R.string.chat_attach_text_2:
                this.chatRoom.cameraUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
                ActivityNavigator.cropPickedImage(this.chatRoom.activity, 101, 0, 0, this.chatRoom.cameraUri);
                return;
            case R.string.chat_attach_text_3:
                if (VoxManager.getInstance().checkCanStartCall(this.chatRoom.activity)) {
                    ActivityNavigator.startRecording((Activity) this.chatRoom.activity);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
