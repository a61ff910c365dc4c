/*
 * Dialog click listener for a chat room list item's context menu, holding the room, its row holder
 * and the menu info captured when the menu opened. It dispatches on the MenuItem index, 1000 to
 * 1005. The first four cases log C014 with values 1 to 4 through the activity's page tracker, then
 * open the room, open title setting, broadcast a shortcut with the row's profile image, or show
 * options for the row. The last two cases log nothing and change the favourite or unread state
 * instead.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;

final class RoomListContextMenuListener implements OnClickListener {
    final ChatRoomListActivity activity;
    final ChatRoom room;
    final ChatRoomListViewHolder holder;
    final AdapterContextMenuInfo menuInfo;

    RoomListContextMenuListener(ChatRoomListActivity activity, ChatRoom room, ChatRoomListViewHolder holder, AdapterContextMenuInfo menuInfo) {
        this.activity = activity;
        this.room = room;
        this.holder = holder;
        this.menuInfo = menuInfo;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Indices outside 1000 to 1005 fall through to default and do nothing.
        switch (((Integer) ((MenuItem) ((AlertDialog) dialog).getListView().getAdapter().getItem(which)).getIndex()).intValue()) {
            case 1000:
                this.activity.pageTracker.logAction("C014", 1, null, null, LogFilterMode.OMISSION);
                ChatRoomMediaHandler.launchChatRoom(this.activity.activity, this.room);
                return;
            case 1001:
                this.activity.pageTracker.logAction("C014", 2, null, null, LogFilterMode.OMISSION);
                this.activity.openTitleSetting(this.room.getChatId());
                return;
            case 1002:
                this.activity.pageTracker.logAction("C014", 3, null, null, LogFilterMode.OMISSION);
                this.activity.sendChatRoomBroadcast(this.room, this.holder.profileImage);
                return;
            case 1003:
                this.activity.pageTracker.logAction("C014", 4, null, null, LogFilterMode.OMISSION);
                // showMessage(4) runs before the options are shown against the row view saved in
                // menuInfo.
                this.activity.showMessage(4);
                this.activity.showChatRoomOptions(this.room, this.menuInfo.targetView);
                return;
            case 1004:
                // A favourite room is unmarked directly, passing !isFavorite(), which is false
                // here. A room that is not yet a favourite goes through NotificationHelper's edit
                // dialog instead.
                if (this.room.isFavorite()) {
                    new MessageSyncManager(this.room).syncFavorites(null, !this.room.isFavorite());
                    return;
                } else {
                    NotificationHelper.showEditDialog(this.activity.activity, this.room, null);
                    return;
                }
            case 1005:
                new MessageSyncManager(this.room).syncUnreadState();
                return;
            default:
                return;
        }
    }
}
