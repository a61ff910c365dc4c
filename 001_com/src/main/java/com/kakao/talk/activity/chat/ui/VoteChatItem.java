/*
 * Renders a vote message. getView inflates a vote layout and builds a VoteViewHolder only when the
 * recycled view has no holder. It then rebinds every field on each call, using the message cast to
 * VoiceStatusMessage. The view type set by the subclass picks the status text color, and the
 * status type picks the icon; type 2 greys the text and hides the result icon. prepare supplies
 * the fallback text that getView puts in the message bubble.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.VoiceStatusMessage;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * ChatItemView for vote message
 */
public abstract class VoteChatItem extends ChatItemView {
	public VoteChatItem(final ChatRoom chatRoom, final ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final View getView(final Activity activity, final View convertView) {
		View v;
		VoteViewHolder viewHolder;

		// A missing tag means no holder was attached, so a new view is inflated instead of reusing
		// this one.
		if (convertView == null || convertView.getTag() == null) {
			v = inflateView(activity, R.layout.chat_vote_message_item, R.layout.chat_vote_message_item_me);
			viewHolder = new VoteViewHolder();
			viewHolder.profileImage = (ImageView)v.findViewById(R.id.profile_image);
			viewHolder.nicknameView = (TextView)v.findViewById(R.id.nickname);
			viewHolder.timeView = (TextView)v.findViewById(R.id.time_view);
			viewHolder.countView = (TextView)v.findViewById(R.id.alarm_counter_view);
			viewHolder.infoBox = (ViewGroup)v.findViewById(R.id.info_box);
			viewHolder.messageView = (TextView)v.findViewById(R.id.message_view);
			viewHolder.bubbleContainer = (ViewGroup)v.findViewById(R.id.bubble_container);
			applyBubbleStyle(viewHolder);

			// vote views
			viewHolder.voteButton = v.findViewById(R.id.vote_button);
			viewHolder.statusIcon = (ImageView)v.findViewById(R.id.status_icon);
			viewHolder.statusText = (TextView)v.findViewById(R.id.status_text);
			viewHolder.resultIcon = (ImageView)v.findViewById(R.id.result_image);
			// The status icon's size is forced to WRAP_CONTENT in both directions, overriding
			// whatever the layout declares.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.statusIcon.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			viewHolder.statusIcon.setLayoutParams(layoutParams);
			v.setTag(viewHolder);
		} else {
			v = convertView;
			viewHolder = (VoteViewHolder)v.getTag();
		}
		
		// The message must be a VoiceStatusMessage; any other type throws ClassCastException here
		// and in prepare.
		VoiceStatusMessage voiceMessage = (VoiceStatusMessage)message;
		// A new listener is attached on each bind, so a recycled view clicks through to the
		// message it now shows.
		viewHolder.voteButton.setOnClickListener(new VoteClickListener(this, voiceMessage, activity));

		viewHolder.messageView.setTag(v);
		bindListeners(activity, viewHolder.messageView);

		setText(viewHolder.messageView, getFallbackText());

		if (voiceMessage.getNickname() != null) {
			viewHolder.statusText.setText(R.string.msg_vote_vote);
		}

		switch (ChatMessageType.fromCode(getViewType())) {
			case ChatLocalUserVote:
				viewHolder.statusText.setTextColor(themeConfig.getColor(ThemeResource.CHATROOM_MY_MESSAGE_FONT_COLOR));
				break;
			case ChatOtherUserVote:
				viewHolder.statusText.setTextColor(themeConfig.getColor(ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
				break;
		}

		// Reset to VISIBLE first, because a recycled view may still carry INVISIBLE from a
		// status-2 message.
		viewHolder.resultIcon.setVisibility(View.VISIBLE);

		// Types 1, 3 and 4 share the regular icon. Type 2 replaces the theme color set above with
		// the disabled color.
		switch (voiceMessage.getStatusType()) {
			case 1:
			case 3:
			case 4:
				viewHolder.statusIcon.setImageResource(R.drawable.vote_chatroom_icon);
				break;
			case 2:
				viewHolder.statusIcon.setImageResource(R.drawable.vote_complete_chatroom_icon);
				viewHolder.statusText.setTextColor(GlobalApplication.getInstance2().getResources().getColor(R.color.vote_chatroom_text_disable_color));
				// INVISIBLE rather than GONE keeps the icon's space in the layout.
				viewHolder.resultIcon.setVisibility(View.INVISIBLE);
				break;
		}

		return v;
	}

	@Override
	protected final void prepare(final Activity activity) {
		setFallbackText(((VoiceStatusMessage)message).getRawMessage());
	}

	@Override
	protected final View.OnClickListener getClickListener(final Activity activity) {
		return null;
	}
}
