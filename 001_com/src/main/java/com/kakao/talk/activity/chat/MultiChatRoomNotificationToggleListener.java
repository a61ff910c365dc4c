/*
 * Click handler for the room's favorite toggle. When the favorite flag is off, it opens the
 * notification edit dialog with a runnable that refreshes the title and checkbox. When the flag is
 * on, it syncs the flipped flag through MessageSyncManager with a callback that updates the
 * checkbox.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.util.NotificationHelper;

final class MultiChatRoomNotificationToggleListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;
    final CheckBox checkBox;

    MultiChatRoomNotificationToggleListener(final MultiChatRoomInformationActivity activity, final CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(final View v) {
        final boolean checked = activity.chatRoom.isFavorite();


        if(!checked) {
            NotificationCheckedRunnable runnable = new NotificationCheckedRunnable(this, checked);
            NotificationHelper.showEditDialog(this.activity.activity, this.activity.chatRoom, runnable);
            return;
        }

        MessageSyncManager syncManager = new MessageSyncManager(activity.chatRoom);
        NotificationToggleCallback callback = new NotificationToggleCallback(this, checked);

        // This branch runs only when isFavorite was true, so favorite comes out false here.
        boolean favorite = !this.activity.chatRoom.isFavorite();


        syncManager.syncFavorites(callback, favorite);
    }
}
