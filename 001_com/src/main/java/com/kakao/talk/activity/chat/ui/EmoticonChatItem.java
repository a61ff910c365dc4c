/*
 * Shows an emoticon message as a chat bubble holding a GIF view and optional text. prepare reads
 * the emoticon id from the attachment URL and the sub id from the attachment JSON. getView only
 * builds the view and holder, and onViewBound fills them on each bind. For messages from others,
 * the emoticon sound plays once, and a played flag saved in the message extras stops later binds
 * from replaying it.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.EmoticonResourceCache;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.util.GIFDecodedView;

import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

/**
 * ChatItemView for emoticon item
 */
abstract class EmoticonChatItem extends ChatItemView {
	/**
	 * Both ids are set by prepare. emoticonSubId is left unchanged when the attachment is absent
	 * or fails to parse, and is set to null when KEY_SUB_ID is missing.
	 */
	protected String emoticonId;
	protected String emoticonSubId;

	public EmoticonChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }
    public EmoticonChatItem(ChatRoom chatRoom, ChatSendingLog chatSendingLog) {
        super(chatRoom, chatSendingLog);
    }
    
    @Override
	public final View getView(Activity activity, View convertView) {
		// A tagged convertView already carries a GifItemHolder and is returned untouched. Its
		// content is filled in onViewBound, not here.
		if (convertView != null && convertView.getTag() != null) {
			return convertView;
		}

		View v = inflateView(activity, R.layout.chat_regular_message_item, R.layout.chat_regular_message_item_me);
		GifItemHolder viewHolder = new GifItemHolder();
		viewHolder.profileImage = (ImageView)v.findViewById(R.id.profile_image);
		viewHolder.nicknameView = (TextView)v.findViewById(R.id.nickname);
		viewHolder.bubbleContainer = (ViewGroup)v.findViewById(R.id.bubble_container);
		viewHolder.infoBox = v.findViewById(R.id.info_box);
		viewHolder.timeView = (TextView)v.findViewById(R.id.time_view);
		viewHolder.countView = (TextView)v.findViewById(R.id.alarm_counter_view);
		viewHolder.messageView = (TextView)v.findViewById(R.id.message_view);
		viewHolder.gifView = (GIFDecodedView)v.findViewById(R.id.gif_view);
		viewHolder.imageView = (ImageView)v.findViewById(R.id.emoticon_view);
		applyBubbleStyle(viewHolder);
		v.setTag(viewHolder);
		return v;
	}
    
    @Override
    protected void prepare(Activity activity) {
        setFallbackText(message.getRawMessage());

		this.emoticonId = message.getAttachmentUrl();

		try {
			String attachment = message.getAttachment();
			if (attachment != null) {
				JSONObject attachments = new JSONObject(attachment);
				this.emoticonSubId = attachments.has(Constants.KEY_SUB_ID) ? attachments.getString(Constants.KEY_SUB_ID) : null;
			}
		} catch (Exception e) {
			Logger.d(e);
		}
    }
    
    @Override
    protected final View.OnClickListener getClickListener(Activity activity) {
    	return null;
	}

    @Override
    protected void onViewBound(Activity activity, View rootView) {
    	GifItemHolder viewHolder = (GifItemHolder)rootView.getTag();
        
		viewHolder.messageView.setTag(rootView);
		bindListeners(activity, viewHolder.messageView);

		viewHolder.gifView.showDefaultFrame();
		viewHolder.gifView.setTag(rootView);
		bindListeners(activity, viewHolder.gifView);

		// A blank fallback text, for example null or spaces only, hides the text view so the
		// bubble shows only the emoticon.
		if (StringUtils.isBlank(getFallbackText())) {
			viewHolder.messageView.setVisibility(View.GONE);
		} else {
			viewHolder.messageView.setVisibility(View.VISIBLE);
			setText(viewHolder.messageView, getFallbackText());
		}

		try {
			viewHolder.gifView.prepareLoadingFrame();
			EmoticonItemResource emoticonRes = EmoticonResourceCache.getInstance().createEmoticonResource(ItemCategory.EMOTICON, emoticonId, emoticonSubId);
			// Only messages in the Other category can trigger the sound; the user's own emoticons
			// never play it here.
			if (getCategory() == ChatItemType.Other) {
				// getExtrasValue must be valid JSON. Otherwise the exception is logged and
				// setEmoticon is skipped for this bind.
				JSONObject extras = new JSONObject(message.getExtrasValue());
				// play the emoticon sound only once per received message
				if (!StringUtils.isBlank(emoticonSubId) && (!extras.has(Constants.KEY_SOUND_PLAYED) || extras.getBoolean(Constants.KEY_SOUND_PLAYED) == false)) {
					// Reached only with a non-blank sub id and a missing or false KEY_SOUND_PLAYED
					// flag. Setting the flag and saving the message through a DB task makes later
					// binds skip the sound.
					CallSoundManager.getInstance().playEmoticonSound(emoticonRes);
					extras.put(Constants.KEY_SOUND_PLAYED, true);
					message.setExtrasJson(extras.toString());
					TaskQueue.submitDbTask(new ChatMessageSaveTask(this));
				}
			}
			viewHolder.gifView.setEmoticon(emoticonRes, viewHolder.imageView);
		} catch (Exception e) {
			Logger.d(e);
		}
    }
}
