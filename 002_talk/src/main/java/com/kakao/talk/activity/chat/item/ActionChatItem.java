/*
 * Renders a chat log whose JSON attachment holds an image address, size and share link as a list
 * row. The row shows the sender's profile, a thumbnail, the time and an unread count. getView
 * first refreshes the instance fields from the chat log and room. It then inflates a new row or
 * reuses one through a ViewHolderCount stored in the view tag, and binds those fields. url is
 * package visible, and this item is handed to the FileShareClickListener attached to the
 * thumbnail.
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

public final class ActionChatItem extends ChatItemView {

	private int timestamp;
	private int unreadCount;

	String url;
	private int width;
	private int height;
	private String title;

	public ActionChatItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final View getView(Activity activity, View convertView) {

		// Fields are refreshed only when both the log and the room are present; otherwise the
		// values from the previous call are bound again.
		if (chatLog != null && chatRoom != null) {
			try {
				String json = chatLog.getAttachment();

				if (json != null) {
					// A missing key throws JSONException, which is only logged. Fields read before
					// the failing key keep their new values, and the later ones keep their old
					// values.
					JSONObject attachment = new JSONObject(json);
					this.title = attachment.getString(PrefKeys.KEY_IMAGE_URL);
					this.width = attachment.getInt(PrefKeys.KEY_WIDTH);
					this.height = attachment.getInt(PrefKeys.KEY_HEIGHT);

					this.url = attachment.getString(PrefKeys.KEY_SHARE_URL);
				}
			} catch (JSONException e) {
				Logger.errorStack(e);

			}

			timestamp = chatLog.getCreatedAt();
			// Only multi-chat rooms show a count, taken from the room's watermark for this log id;
			// one-to-one rooms force zero.
			if (chatRoom.isMultiChat()) {
				unreadCount = chatRoom.getWatermarkPosition(chatLog.getLogId());
			} else {
				unreadCount = 0;
			}
		}

		ViewHolderCount holder;

		// A recycled view without a tag has no holder, so it is inflated afresh just like a null
		// view.
		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_item_image_ac, null);
			holder = new ViewHolderCount();
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.userprofile);
			holder.nameText  = (TextView)convertView.findViewById(R.id.nameText);
			holder.profileImage = (ImageView)convertView.findViewById(R.id.imageview_info);
			holder.badge = (ImageView)convertView.findViewById(R.id.icon);
			holder.timeText = (TextView)convertView.findViewById(R.id.timeText);
			holder.countText = (TextView)convertView.findViewById(R.id.countText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderCount) convertView.getTag();
		}

		// Clearing the bitmap first stops a recycled row from keeping the previous row's picture
		// while the new one is bound.
		holder.thumbnail.setImageBitmap(null);
		ImageBinder.loadImage(holder.thumbnail, getProfileImageUrl());
		holder.thumbnail.setOnClickListener(getProfileClickListener(activity));
		holder.nameText.setText(getDisplayName());

		loadThumbnail(holder.profileImage, holder.badge, this.title, this.height, this.width);
		holder.profileImage.setOnClickListener(new FileShareClickListener(this, activity));

		holder.timeText.setText(ChatDateUtils.formatTimestamp(timestamp));

		// A count of zero hides the label with INVISIBLE, so the label keeps its layout space.
		if (unreadCount > 0) {
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText(String.valueOf(unreadCount));
		} else {
			holder.countText.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Returns 6. The items here each use a different number: NoticeChatItem 3, ProfileChatItem 7,
	 * VideoChatItem 8 and ChatTimerItem 17.
	 */
	@Override
	public final int getViewType() {
		return 6;
	}
}
