/*
 * Handles a tap in the photo attach list dialog by the tapped MenuItem's string resource index.
 * The album entry makes a temp file, keeps its Uri in cameraUri and starts pickImageWithCrop with
 * request code 101. The web album entry opens GalleryPickerActivity for request 110. The third
 * entry starts the video pick intent for request 102. Any other id does nothing.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.gallery.GalleryPickerActivity;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.ContextArrayAdapter;

final class PhotoMenuClickListener implements DialogInterface.OnClickListener {
    final ChatRoomMediaHandler chatRoom;

    PhotoMenuClickListener(ChatRoomMediaHandler chatRoom) {
        this.chatRoom = chatRoom;
    }

    public final void onClick(DialogInterface dialog, int item) {
        // dialog must be an AlertDialog whose adapter returns MenuItem entries, or the casts
        // throw. intValue unboxes the Integer index so it can be switched on.
        switch (((Integer) ((ContextArrayAdapter.MenuItem) ((AlertDialog) dialog).getListView().getAdapter().getItem(item)).getIndex()).intValue()) {
            case R.string.menu_album:
                // The Uri is stored on the shared ChatRoomMediaHandler, not a local variable,
                // before the picker starts.
                this.chatRoom.cameraUri = Uri.fromFile(ApplicationHelper.getInstance().newDeletableTempFile());
                ActivityNavigator.pickImageWithCrop(this.chatRoom.activity, 101, this.chatRoom.cameraUri);
                return;
            case R.string.menu_web_album:
                this.chatRoom.activity.startActivityForResult(new Intent(this.chatRoom.activity, GalleryPickerActivity.class), 110);
                return;
            case R.string.chat_room_media_on_attach_menu_click:
                this.chatRoom.activity.startActivityForResult(IntentFactory.createPickVideoIntent(), 102);
                return;
            default:
                return;
        }
    }
}
