/*
 * Binds a chat row that shows an image and text taken from the log's JSON attachment. Each getView
 * call first refreshes the item's fields from the attachment, the log's creation time and the
 * room's watermark position for this log. It then inflates item_photo or reuses the tagged
 * TextViewHolder, and fills it.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.view.ChatItemView;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoItem extends ChatItemView {
	private TextViewHolder holder;
	String title;
	private String body;
	private String imageUrl;
	private int chatId;
	private int messageType;
	private int timestamp;
	private int unreadCount;
	
	public PhotoItem(ChatRoom room, ChatLog log) {
		super(room, log);
	}
	
	@Override
	public final int getViewType() {
		return 20;
	}
	
	@Override
	public final View getView(Activity activity, View convertView) {
		if (chatLog != null && chatRoom != null) {
			try {
				String tempString = chatLog.getAttachment();
				// With no attachment, or when parsing fails, fields keep the values of the
				// previous call; keys are read in order, so a missing key leaves that field and
				// every later one unchanged.
				if (tempString != null) {
					JSONObject tempJson = new JSONObject(tempString);
					title = tempJson.getString(PrefKeys.TITLE);
					body = tempJson.getString(PrefKeys.BODY);
					imageUrl = tempJson.getString(PrefKeys.IMAGE_URL);
					chatId = tempJson.getInt(PrefKeys.CHAT_ID);
					messageType = tempJson.getInt(PrefKeys.MESSAGE_TYPE);
					
					// A blank url becomes null, so the loader below is skipped and the placeholder
					// stays.
					if (StringUtils.isBlank(imageUrl)) {
						imageUrl = null;
					}
				}
			} catch (JSONException e) {
				Logger.errorStack(e);
			}
			timestamp = chatLog.getCreatedAt();
			unreadCount = chatRoom.getWatermarkPosition(chatLog.getLogId());
		}
		
		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_photo, null);
			holder = new TextViewHolder();
			holder.container = (ViewGroup)convertView.findViewById(R.id.text);
			holder.image = (ImageView)convertView.findViewById(R.id.icon);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.date = (TextView)convertView.findViewById(R.id.date);
			holder.count = (TextView)convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder)convertView.getTag();
		}
		// On every bind the image is made a square of the chat_item_photo_width size by editing
		// its layout params in place.
		ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
		int newSize = activity.getResources().getDimensionPixelSize(R.dimen.chat_item_photo_width);
		lp.width = newSize;
		lp.height = newSize;
		
		// The placeholder is set first so a reused view drops the previous row's image before the
		// new one loads.
		holder.image.setImageResource(R.drawable.emoticon_load);
		if (imageUrl != null) {
			ImageBinder.loadImageById(holder.image, imageUrl, userId);
		}
		holder.container.setOnClickListener(new ProfileClickListener(this, activity));
		holder.title.setText(body);
		holder.date.setText(ChatDateUtils.formatTime(timestamp));
		// The watermark position is shown as the count only when above zero; INVISIBLE still keeps
		// the count's space in the layout.
		if (unreadCount > 0) {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(String.valueOf(unreadCount));
		} else {
			holder.count.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
