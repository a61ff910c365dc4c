/*
 * Handles a pick from a chat-room context menu. The chosen ContextArrayAdapter.MenuItem carries
 * the row's FriendViewHolder, whose item must be a FriendListChatItem, and its integer index
 * selects the action. The cases launch the room, open ChatRoomTitleSettingActivity for its chat
 * id, sync favorites through MessageSyncManager, broadcast the intent from
 * createChatRoomShortcutIntent, or show a leave confirmation. Indexes without a case do nothing.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.ChatRoomTitleSettingActivity;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.widget.ContextArrayAdapter;

final class ChatMenuClickListener implements DialogInterface.OnClickListener {
    final FriendsListActivity activity;

    ChatMenuClickListener(final FriendsListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The menu item is read back from the dialog's list adapter at the clicked position, so
        // the dialog must be an AlertDialog whose list shows those menu items.
        final ContextArrayAdapter.MenuItem menu = (ContextArrayAdapter.MenuItem) ((AlertDialog) dialog).getListView().getAdapter().getItem
                (which);
        final FriendViewHolder holder = (FriendViewHolder) menu.getObject();
        final ChatRoom chatRoom = ((FriendListChatItem) holder.item).getChatRoom();
        switch ((Integer) menu.getIndex()) {
            case 1100: {
                ChatRoomMediaHandler.launchChatRoom(this.activity.activity, chatRoom);
                return;
            }
            case 1101: {
                final Intent intent = new Intent(this.activity.activity, ChatRoomTitleSettingActivity.class);
                intent.putExtra(ChatRoomActivity.EXTRA_CHAT_ROOM_ID, chatRoom.getChatId());
                this.activity.startActivity(intent);
                return;
            }
            case 1102: {
                new MessageSyncManager(chatRoom).syncFavorites(null, false);
                return;
            }
            case 1103: {
                // The holder's image view is handed to the shortcut intent builder together with
                // the room.
                this.activity.sendBroadcast(IntentFactory.createChatRoomShortcutIntent(this.activity.activity, chatRoom, holder.profileImage));
                return;
            }
            case 1104: {
                // The leave itself is deferred to ChatRoomLeaveListener, which the confirm dialog
                // calls.
                ChatRoomMediaHandler.showConfirmDialog(this.activity.activity, new ChatRoomLeaveListener(this, chatRoom), null);
                return;
            }
            default: {
            }
        }
    }
}
