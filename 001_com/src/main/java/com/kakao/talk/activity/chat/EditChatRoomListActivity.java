/*
 * Edit mode of the chat room list: it reuses ChatRoomListActivity's data, adapter and room dialog,
 * but binds its own row layout with an edit button on each row. It adds no footer, shows no
 * options menu and ignores row taps. Each edit button gets a ChatRoomListItemClickListener holding
 * its position, and showItemOptions turns a position into the room dialog from
 * showChatRoomOptions. onResume requeries the rooms and notifies the adapter, so the list is
 * rebuilt on each return.
 */
package com.kakao.talk.activity.chat;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.ProfileImageLoader;

/**
 * 채팅방 목록 편집 화면에 해당하는 Activity 클래스.
 * 
 */
public class EditChatRoomListActivity extends ChatRoomListActivity {

	@Override
	protected final View bindItemView(int position, View v) {
		ChatRoomViewHolder holder;
		View res = null;

		// isFirst picks the image call below: rows at position 0 always use loadChatRoomThumbnail,
		// and recycled rows elsewhere use loadChatRoomProfile while the adapter is scrolling. E.g.
		// a recycled row at position 7 during a scroll uses the profile call, and the same row at
		// rest uses the thumbnail.
		boolean isFirst = (position == 0);
		if (v == null) {
			res = getLayoutInflater().inflate(R.layout.view_edit_chat_room_list_user, null);
			holder = new ChatRoomViewHolder();
			holder.icon = (ImageView) res.findViewById(R.id.icon);
			holder.titleView = (TextView) res.findViewById(R.id.title);
			holder.titleView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
			holder.subtitleView = (TextView) res.findViewById(R.id.last_message_body);
            // Views are swapped by id: lastMessageView is the member_count view and shows the
            // unread count, memberCountView is the time view and shows the last-message text.
            holder.lastMessageView = (TextView) res.findViewById(R.id.member_count);
            holder.memberCountView = (TextView) res.findViewById(R.id.time);
			BaseCompatibility.getInstance().setBackground(res, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
			res.setTag(holder);
			// a freshly inflated row is treated like the first row
			isFirst = true;
		} else {
			res = v;
			holder = (ChatRoomViewHolder) res.getTag();
		}

		ChatRoom room = (ChatRoom) adapter.getItem(position);
		if (room == null)
            return res;

        holder.model = room;

        String title = room.getName();
        if (room.isMultiChat()) {
			String membersLabel = String.format(getString(R.string.x_people), room.getMemberList().getCount());
			holder.subtitleView.setText(membersLabel);
			holder.subtitleView.setVisibility(View.VISIBLE);
		} else {
			holder.subtitleView.setVisibility(View.INVISIBLE);
		}
		holder.titleView.setText(title);
		holder.titleView.setTextSize(18);

        holder.memberCountView.setText(getChatTitle(room));
        if(!isFirst && adapter.isScrolling()){
            ProfileImageLoader.loadChatRoomProfile(holder.icon, holder.model);
        } else {
            ProfileImageLoader.loadChatRoomThumbnail(holder.icon, holder.model);
        }

		int memberCount = room.getUnreadCount();
		if (memberCount > 0) {
			holder.lastMessageView.setVisibility(View.VISIBLE);
			holder.lastMessageView.setText(String.valueOf(memberCount));
		} else {
			holder.lastMessageView.setVisibility(View.INVISIBLE);
		}
		
		Button chatListEdit = (Button) res.findViewById(R.id.edit_button);
		// The edit button's tag holds its row view, and its listener holds the row position.
		chatListEdit.setTag(res);
		chatListEdit.setOnClickListener(new ChatRoomListItemClickListener(this, position));
		return res;
	}

	protected final void showItemOptions(int position, View v) {
		ChatRoom room = (ChatRoom) adapter.getItem(position);
		// Positions with no room do nothing.
		if (room == null) {
			return;
		}
		super.showChatRoomOptions(room, v);
	}
	
	/**
	 * Left empty so the edit list has no retry footer.
	 */
	@Override
	protected final void addFooter() {
	}
	
	@Override
	public final String getUrl() {
		return "C011";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false keeps the options menu from being shown.
		return false;
	}

	/**
	 * Row taps are ignored; actions go through each row's edit button.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// items is refilled from ChatRoomManager and the adapter notified on every resume.
		items = queryItems();
		onItemsChanged();
	}

}
