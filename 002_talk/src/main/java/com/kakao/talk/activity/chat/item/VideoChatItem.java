/*
 * Renders a video chat log as a row with the sender's profile, name, time, unread count and an
 * icon. It reads the share link from the JSON attachment into url. getView refreshes the fields
 * from the log and room first, then inflates or reuses the row through an ImageTextHolder kept in
 * the view tag, and binds them. url is package visible, and this item is handed to the
 * VideoOpenClickListener on the icon.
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
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.view.ChatItemView;

public final class VideoChatItem extends ChatItemView {
	private int timestamp;
	private int unreadCount;
	String url;

	public VideoChatItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final View getView(Activity activity, View convertView) {

		ImageTextHolder holder;

		// Without a log or a room, the previous timestamp, count and url are bound again.
		if (chatLog != null && chatRoom != null) {
			try {

				String json = chatLog.getAttachment();

				if (json != null) {
					JSONObject attachment = new JSONObject(json);

					url = attachment.getString(PrefKeys.KEY_SHARE_URL);
				}
			} catch (JSONException e) {
				Logger.errorStack(e);

			}

			timestamp = chatLog.getCreatedAt();
			// Only multi-chat rooms show a count from the watermark; one-to-one rooms force zero.
			if (chatRoom.isMultiChat()) {
				unreadCount = chatRoom.getWatermarkPosition(chatLog.getLogId());
			} else {
				unreadCount = 0;
			}
		}

		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_item_video, null);
			holder = new ImageTextHolder();
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.userprofile);
			holder.title  = (TextView)convertView.findViewById(R.id.nameText);
			holder.icon  = (ImageView)convertView.findViewById(R.id.iconButton);
			holder.time = (TextView)convertView.findViewById(R.id.timeText);
			holder.count = (TextView)convertView.findViewById(R.id.countText);
			convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder) convertView.getTag();
		}

		ImageBinder.loadImage(holder.thumbnail, getProfileImageUrl());
		holder.thumbnail.setOnClickListener(getProfileClickListener(activity));

		// A new listener is made on each bind, so even a recycled view's icon refers to this item.
		holder.icon.setOnClickListener(new VideoOpenClickListener(this, activity));
		holder.title.setText(getDisplayName());
		holder.time.setText(ChatDateUtils.formatTimestamp(timestamp));

		// Zero hides the count with INVISIBLE, so the label keeps its space in the row.
		if (unreadCount > 0) {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(String.valueOf(unreadCount));
		} else {
			holder.count.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public final int getViewType() {
		return 8;
	}
}
