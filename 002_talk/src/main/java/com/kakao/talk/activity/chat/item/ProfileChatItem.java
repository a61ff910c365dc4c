/*
 * Renders a chat log as a compact row with only its time, a forward icon and an unread count. It
 * also reads a share link from the JSON attachment into url. Unlike the other items, the row is
 * inflated or reused first; the fields are then refreshed when both log and room are present, and
 * finally bound. url is package visible, and this item is handed to the ForwardClickListener on
 * the icon.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.talk.R;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.view.ChatItemView;

public final class ProfileChatItem extends ChatItemView {
	private int timestamp;
	private int unreadCount;
	String url;

	public ProfileChatItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final View getView(Activity activity, View convertView) {
		ViewHolderTitle holder;

		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_item_title, null);
			holder = new ViewHolderTitle();
			// The holder's titleText is bound to the time view and its subtitleText to the count
			// view.
			holder.titleText  = (TextView)convertView.findViewById(R.id.timeText);
			holder.icon  = (ImageView)convertView.findViewById(R.id.iconButton);
			holder.subtitleText = (TextView)convertView.findViewById(R.id.countText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderTitle) convertView.getTag();
		}

		if (chatLog != null && chatRoom != null) {
			try {

				String json = chatLog.getAttachment();

				if (json != null) {
					JSONObject attachment = new JSONObject(json);

					url = attachment.getString(PrefKeys.KEY_SHARE_URL);
				}
			} catch (JSONException e) {
				// A missing share key is logged, and url keeps its previous value.
				Logger.errorStack(e);

			}

			timestamp = chatLog.getCreatedAt();
			// The count is taken from the room watermark for this log id in every room type.
			unreadCount = chatRoom.getWatermarkPosition(chatLog.getLogId());
		}

		holder.titleText.setText(ChatDateUtils.formatTimestamp(timestamp));

		holder.icon.setOnClickListener(new ForwardClickListener(this, activity));

		// A count of zero or below hides the label with INVISIBLE.
		if (unreadCount > 0) {
			holder.subtitleText.setVisibility(View.VISIBLE);
			holder.subtitleText.setText(String.valueOf(unreadCount));
		} else {
			holder.subtitleText.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public final int getViewType() {
		return 7;
	}
}
