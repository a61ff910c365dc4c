/*
 * Renders a notice-style chat row with the sender's profile, the message text, the time and an
 * unread count. getView first refreshes the title, timestamp and unread count from the log and
 * room. It then inflates or reuses the row through an ItemViewHolder in the view tag, and binds
 * them. Unlike the other items in this package, this class and its methods are not final, so a
 * subclass can override the view type or the binding.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.view.ChatItemView;

public class NoticeChatItem extends ChatItemView {

	private String title;
	private int timestamp;
	private int unreadCount;

	public NoticeChatItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public int getViewType() {
		return 3;
	}

	@Override
	public View getView(Activity activity, View convertView) {

		// Without a log or a room, the title, time and count from the previous call are bound
		// again.
		if (chatLog != null && chatRoom != null) {

			// A log of UNDEFINED message type shows a fixed invite string from resources instead
			// of its own message text.
			if (chatLog.getMessageType() == MessageType.UNDEFINED) {
				this.title = GlobalApplication.getInstance().getString(R.string.message_for_invite_me);
			} else {
				this.title = chatLog.getMessage();
			}

			this.timestamp = chatLog.getCreatedAt();
			// Only multi-chat rooms show an unread count, read from the room's watermark for this
			// log id; other rooms force zero.
			if (chatRoom.isMultiChat()) {
				unreadCount = chatRoom.getWatermarkPosition(chatLog.getLogId());
			} else {
				unreadCount = 0;
			}
		}
		ItemViewHolder holder;

		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_item_handon, null);
			holder = new ItemViewHolder();
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.userprofile);
			holder.titleText  = (TextView)convertView.findViewById(R.id.nameText);
			holder.subtitleText= (TextView)convertView.findViewById(R.id.msgTxt);
			holder.dateText = (TextView)convertView.findViewById(R.id.timeText);
			holder.countText = (TextView)convertView.findViewById(R.id.countText);
			holder.container = (ViewGroup)convertView.findViewById(R.id.messageContainer);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		ImageBinder.loadImage(holder.thumbnail, getProfileImageUrl());
		holder.thumbnail.setOnClickListener(getProfileClickListener(activity));
		holder.titleText.setText(getDisplayName());
		setMessageText(activity, holder.subtitleText, title);
		holder.dateText.setText(ChatDateUtils.formatTimestamp(timestamp));

		// Zero hides the count with INVISIBLE, so the row layout keeps the label's space.
		if (unreadCount > 0) {
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText(String.valueOf(unreadCount));
		} else {
			holder.countText.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
