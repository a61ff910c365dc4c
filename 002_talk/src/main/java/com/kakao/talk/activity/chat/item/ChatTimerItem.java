/*
 * Renders a chat log as a shared-content row. Text messages show only the log's text; other types
 * show a thumbnail, a caption, a share link and an optional mm:ss duration. getView parses the
 * JSON attachment into instance fields, then inflates or reuses the row through a ViewHolderImage
 * kept in the view tag, and binds the fields. One ShareClickListener serves both the container and
 * the message, and it receives this item with its package-visible shareUrl.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.talk.R;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.background.ScreenUtils;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.view.ChatItemView;

public final class ChatTimerItem extends ChatItemView {

	private ViewHolderImage viewHolder;
	private MessageType messageType;
	private String text;
	private String imageUrl;
	private int thumbWidth;
	private int thumbHeight;
	private int timestamp;
	/**
	 * -1 means no duration, which leaves the duration label empty.
	 */
	private int duration = -1;
	private OnClickListener clickListener;
	String shareUrl;

	public ChatTimerItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final View getView(Activity activity, View convertView) {

		if (chatLog != null && chatRoom != null) {
			// Text 타입이면 시간을 갱신하지 않는다
			boolean textOnly = false;
			try {
				String json = chatLog.getAttachment();

				if (json != null) {
					JSONObject attachment = new JSONObject(json);
					messageType = MessageType.fromValue(attachment.getInt(PrefKeys.KEY_MESSAGE_TYPE));

					// For the text type only the message is read, so the image url, share url and
					// duration keep whatever they held before (initially null, null and -1).
					if (messageType == MessageType.Text) {
						text = chatLog.getMessage();
						textOnly = true;
					} else {

						imageUrl = attachment.getString(PrefKeys.KEY_IMAGE_URL);

						// The thumbnail size comes from dimension resources rather than from the
						// attachment, so every non-text row uses the same box.
						thumbWidth = activity.getResources().getDimensionPixelSize(R.dimen.profile_icon_size);
						thumbHeight = activity.getResources().getDimensionPixelSize(R.dimen.thumbnail_height);
						text = attachment.getString(PrefKeys.KEY_TEXT);

						JSONObject shareInfo = attachment.getJSONObject(PrefKeys.KEY_SHARE_INFO);
						shareUrl = shareInfo.getString(PrefKeys.KEY_SHARE_URL);
						// A share info without a duration key resets duration to -1, so a reused
						// item does not show an older length.
						duration = shareInfo.has(PrefKeys.KEY_DURATION) ? shareInfo.getInt(PrefKeys.KEY_DURATION) : -1;
					}

				}
			} catch (JSONException e) {
				// Any missing key lands here. Fields parsed before it keep their new values, and
				// the rest keep their old ones.
				Logger.errorStack(e);

			}

			if (!textOnly) {
				timestamp = chatLog.getCreatedAt();
			}
		}

		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_item_image, null);
			viewHolder = new ViewHolderImage();
			viewHolder.thumbnail = (ImageView)convertView.findViewById(R.id.userprofile);
			viewHolder.nameText  = (TextView)convertView.findViewById(R.id.nameText);
			viewHolder.container = (ViewGroup)convertView.findViewById(R.id.container);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
			viewHolder.profileImage = (ImageView)convertView.findViewById(R.id.imageview_info);
			viewHolder.profileImage.setScaleType(ScaleType.FIT_XY);
			viewHolder.badge = (ImageView)convertView.findViewById(R.id.img_badge);
			viewHolder.countText  = (TextView)convertView.findViewById(R.id.durationText);
			viewHolder.messageText= (TextView)convertView.findViewById(R.id.msgTxt);
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.timeText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderImage)convertView.getTag();
		}
		viewHolder.badge.setImageResource(R.drawable.icon_safety);

		String labelText = null;
		// For example, a duration of 125 gives 125/60 = 2 minutes and 125%60 = 5 seconds, shown as
		// "02:05". A negative duration leaves the label null, which clears the text.
		if (duration >= 0) {
			int minutes = duration / 60;
			int seconds = duration % 60;
			labelText = String.format("%02d:%02d", minutes, seconds);
		}
		viewHolder.countText.setText(labelText);

		clickListener = new ShareClickListener(this, activity);

		viewHolder.thumbnail.setImageBitmap(null);
		ImageBinder.loadImage(viewHolder.thumbnail, getProfileImageUrl());
		viewHolder.thumbnail.setOnClickListener(getProfileClickListener(activity));
		viewHolder.nameText.setText(getDisplayName());

		loadThumbnail(viewHolder.profileImage, viewHolder.icon, imageUrl, thumbWidth, thumbHeight, R.drawable.share_default);

		// The same listener instance is set on the container and on the message text, so both taps
		// act alike.
		viewHolder.container.setOnClickListener(clickListener);
		viewHolder.messageText.setText(text);
		viewHolder.messageText.setOnClickListener(clickListener);
		viewHolder.timeText.setText(ChatDateUtils.formatTimestamp(timestamp));

		return convertView;
	}

	@Override
	public final int getViewType() {
		return 17;
	}
}
