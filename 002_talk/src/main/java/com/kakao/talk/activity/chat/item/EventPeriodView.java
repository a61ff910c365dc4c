/*
 * Chat row for plus event messages: getView reads the log's JSON attachment to choose between a
 * plain text event and an image event with a title, link and start and end times, then binds the
 * sender profile, event image, text, period label and time to a reused or inflated row. Taps on
 * the container or the text go to PlusEventClickListener. Parse errors are logged and the row is
 * bound with whatever was read.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventPeriodView extends ChatItemView {
	private ViewHolderTextImage holder;
	private int readCount;
	private MessageType messageType;
	private String imageUrl;
	private int imageWidth;
	private int imageHeight;
	private View.OnClickListener clickListener;
	private String text;
	String linkUrl;
	
	private long startTime;
	private long endTime;

	public EventPeriodView(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final int getViewType() {
		return 15;
	}

	@Override
	public final View getView(Activity act, View convertView) {
		// The labeled block lets text events leave parsing early with break parse, which also
		// skips the second creation time read below.
		parse: if ((chatLog != null) && (chatRoom != null)) {
			try {
				String att = chatLog.getAttachment();
				// With no attachment nothing is parsed except the creation time.
				if(att != null) {
					JSONObject json = new JSONObject(att);
					messageType = MessageType.fromValue(json.getInt(PrefKeys.TYPE));
					if(messageType == MessageType.Text) {
						text = chatLog.getMessage();
						readCount = chatLog.getCreatedAt();
						break parse;
					}
					else {
						imageUrl = json.getString(PrefKeys.IMAGE_URL);
						imageWidth = act.getResources().getDimensionPixelSize(R.dimen.plustab_plusevent_image_width);
						imageHeight = act.getResources().getDimensionPixelSize(R.dimen.plustab_plusevent_image_height);
						text = json.getString(PrefKeys.TITLE);
						JSONObject period = json.getJSONObject(PrefKeys.EVENT);
						linkUrl = period.getString(PrefKeys.LINK_URL);
						// Start and end arrive in seconds and are scaled to milliseconds for Date,
						// so 1500000000 becomes 1500000000000.
						startTime = period.getLong(PrefKeys.START_AT) * 1000;
						endTime = period.getLong(PrefKeys.END_AT) * 1000;
					}
					
				}
			} catch (JSONException e) {
				Logger.errorStack(e);
			}
			// Runs for image events and after a JSON failure, so the time text is set even when
			// parsing stops early.
			readCount = chatLog.getCreatedAt();
		}
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = act.getLayoutInflater().inflate(R.layout.plusevent_item, null);
			holder = new ViewHolderTextImage();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.container = (ViewGroup) convertView.findViewById(R.id.container);
			holder.badge = (ImageView) convertView.findViewById(R.id.plus_friends_profile_badge);
			holder.profileImage = (ImageView) convertView.findViewById(R.id.plus_profile_image);
			holder.profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.countText = (TextView)convertView.findViewById(R.id.read_count_text);
			holder.messageText = (TextView) convertView.findViewById(R.id.message);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderTextImage) convertView.getTag();
		}
		// The read count view is reused here to show the event period instead of a count.
		holder.countText.setVisibility(View.VISIBLE);
		Date startDate = new Date(startTime);
		Date endDate = new Date(endTime);
		// The period label shows the start with year, month and day and the end with month and day
		// only, joined by a tilde in the shape yyyy.MM.dd~MM.dd.
		SimpleDateFormat startFormat = new SimpleDateFormat("yyyy.MM.dd");
		SimpleDateFormat endFormat = new SimpleDateFormat("MM.dd");
		
		String startText = startFormat.format(startDate);
		String endText = endFormat.format(endDate);
		
		String time = String.format("%s~%s", startText, endText);
		
		holder.countText.setText(time);
		
		// Clears any bitmap left from a recycled row before the profile image loads.
		holder.thumbnail.setImageBitmap(null);

		ImageBinder.loadImage(holder.thumbnail, getProfileImageUrl());
		
		holder.thumbnail.setOnClickListener(getProfileClickListener(act));
		holder.nameText.setText(getDisplayName());
		loadThumbnail(holder.profileImage, holder.badge, imageUrl, imageWidth, imageHeight, R.drawable.img_badge_29);
		
		// One listener instance serves both the container and the message text.
		clickListener = new PlusEventClickListener(this, act);
		holder.container.setOnClickListener(clickListener);

		holder.messageText.setText(text);
		holder.messageText.setOnClickListener(clickListener);

		holder.timeText.setText(ChatDateUtils.formatTime(readCount));
		return convertView;
	}
	
	
}
