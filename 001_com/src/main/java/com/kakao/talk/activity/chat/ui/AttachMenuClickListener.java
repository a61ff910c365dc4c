/*
 * Handles a pick in an attach menu dialog. It reads the chosen item's index from the dialog's list
 * adapter, then starts either a camera capture with crop into a new temp file (result code 101) or
 * the gallery picker (result code 110) on the owning ChatRoomMediaHandler's activity.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.gallery.GalleryPickerActivity;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

final class AttachMenuClickListener implements OnClickListener {
    final ChatRoomMediaHandler owner;

    AttachMenuClickListener(ChatRoomMediaHandler chatRoomMediaHandler) {
        this.owner = chatRoomMediaHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The index comes from the MenuItem the adapter holds at position which, not from which
        // itself, so row order and menu ids can differ.
        int menuId = ((Integer) ((MenuItem) ((AlertDialog) dialog).getListView().getAdapter().getItem(which)).getIndex()).intValue();
        switch (menuId) {
            case 0:
                // The URI is stored on the owner before launching, so later steps such as
                // PhotoTempUriTask read the same file.
                this.owner.cameraUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
                ActivityNavigator.pickImageWithCrop(this.owner.activity, 101, this.owner.cameraUri);
                return;
            case 1:
                this.owner.activity.startActivityForResult(new Intent(this.owner.activity, GalleryPickerActivity.class), 110);
                return;
            default:
                return;
        }
    }
}
