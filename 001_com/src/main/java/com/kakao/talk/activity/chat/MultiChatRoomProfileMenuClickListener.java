/*
 * Click handler on the room image that opens a titled dialog listing the adapter's entries; clicks
 * on rows go to the activity's dialogClickListener.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.widget.ContextArrayAdapter;

final class MultiChatRoomProfileMenuClickListener implements View.OnClickListener {
    final ContextArrayAdapter adapter;
    final MultiChatRoomProfileImageTask owner;

    MultiChatRoomProfileMenuClickListener(MultiChatRoomProfileImageTask owner, ContextArrayAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity.activity);
        builder.setTitle(R.string.menu_chatroom_image_setting);

        // The listener is read from the activity at click time, so a later change to
        // dialogClickListener applies on the next click.
        DialogInterface.OnClickListener listener = owner.activity.dialogClickListener;

        builder.setAdapter(adapter, listener).create();
        builder.show();

    }
}
