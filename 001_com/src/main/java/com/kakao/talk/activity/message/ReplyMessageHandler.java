/*
 * Drives the reply-style message screen, where the user can answer an incoming message in place.
 * onSetup loads the reply layout, looks up the views, binds the incoming data, picks the push or
 * plain look, and wires the close, notification-control, send and text-watcher listeners, each of
 * which holds this handler. Those listeners read the room id and edit field it keeps. isReloadData
 * uses the same state to decide whether newer incoming data may replace what is shown.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.util.ProfileImageLoader;
import org.apache.commons.lang3.StringUtils;

/**
 * 
 * reply 텍스트 입력이 가능한 message형태
 * 
 */
public final class ReplyMessageHandler extends BaseMessageController {
	/**
	 * Reply input area, hidden while a photo is shown; it must be looked up before
	 * bindIncomingInfo runs.
	 */
	private View replyLayout;
	/**
	 * Room of the message currently shown; the send listener posts replies to this room.
	 */
	long chatRoomId;
	EditText replyEditText;
	/**
	 * True when the launching intent carried isPushMessage; only then may data for another room
	 * replace the screen.
	 */
	boolean isPushMessage = false;

	/**
	 * Needs replyLayout already assigned, which is why onSetup looks the views up before calling
	 * this; otherwise the visibility calls below would fail on a null view.
	 */
	private void bindIncomingInfo(Activity curActivity, final IncomingInfo incomingInfo) {
		chatRoomId = incomingInfo.chatRoomId;

		// message
		((TextView) curActivity.findViewById(R.id.reply_message)).setText(EmoticonManager.getInstance().getTextDefault(incomingInfo.message));
		((TextView) curActivity.findViewById(R.id.reply_title)).setText(incomingInfo.title);
		ProfileImageLoader.loadDefaultProfileImage((ImageView) curActivity.findViewById(R.id.profile_image), incomingInfo.profileUrl);

		curActivity.findViewById(R.id.led).setVisibility(View.VISIBLE);

		final ImageView photoView = (ImageView) curActivity.findViewById(R.id.reply_photo);
		// A blank imageUrl (null, empty or whitespace) shows the text reply area; otherwise the
		// photo is loaded and the reply area hidden.
		if (StringUtils.isBlank(incomingInfo.imageUrl)) {
			photoView.setVisibility(View.GONE);
			replyLayout.setVisibility(View.VISIBLE);
		} else {
			photoView.setVisibility(View.VISIBLE);
			replyLayout.setVisibility(View.GONE);
			ProfileImageLoader.loadImageWithPlaceholder(photoView, (ImageView) null, incomingInfo.imageUrl);
		}
	}

	@Override
	public final IncomingMessageType getMessageType() {
		return IncomingMessageType.Reply;
	}

	@Override
	public final void onSetup(Activity curActivity, final IncomingInfo incomingInfo) {
		Logger.info(incomingInfo.toString());

		curActivity.setContentView(R.layout.reply_message);

		final Intent intent = curActivity.getIntent();

		replyEditText = (EditText) curActivity.findViewById(R.id.reply_edit);
		replyLayout = curActivity.findViewById(R.id.reply_layout);

		bindIncomingInfo(curActivity, incomingInfo);

		isPushMessage = intent.getBooleanExtra("isPushMessage", false);
		if (isPushMessage) {
			curActivity.findViewById(R.id.notification).setVisibility(View.VISIBLE);
			curActivity.findViewById(R.id.container).setBackgroundColor(Color.BLACK);
			// Push screens also run onCreateView, which the plain screen does not.
			onCreateView(curActivity);
		} else {
			curActivity.findViewById(R.id.notification).setVisibility(View.GONE);
			curActivity.findViewById(R.id.container).setBackgroundColor(curActivity.getResources().getColor(R.color.reply_background));
		}

		curActivity.findViewById(R.id.close).setOnClickListener(new ReplyCloseClickListener(this, curActivity));

		curActivity.findViewById(R.id.noti_control).setOnClickListener(new NotificationControlClickListener(this, curActivity, incomingInfo));

		final Button replyBtn = (Button) curActivity.findViewById(R.id.reply);
		replyBtn.setOnClickListener(new ReplySendClickListener(this, curActivity));

		replyEditText.addTextChangedListener(new ReplyTextWatcher(this, replyBtn));
	}

	@Override
	public final boolean isReloadData(final IncomingInfo incomingInfo) {
		Logger.info("++ isReloadData old chatRoomId : "+chatRoomId);
		Logger.info("++ isReloadData new chatRoomId : "+incomingInfo.chatRoomId);

		// chatRoomId가 다를 때, push message가 아니거나 입력 중인 reply가 있으면 새 데이터를 적용하지 않는다.
		if (chatRoomId != incomingInfo.chatRoomId) {
			if (isPushMessage) {
				int replyEditTextLen = replyEditText.getText().length();
				boolean skipToSetIncomingInfo = false;
				if (replyEditTextLen > 0) {
					skipToSetIncomingInfo = true;
					Logger.infoFormatted("skip to set incomingInfo. replyEditTextLen:%s", replyEditTextLen);
				}
				return !skipToSetIncomingInfo;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	public final boolean isPushMessage() {
		return isPushMessage;
	}

	@Override
	public final void bindData(Activity curActivity, final IncomingInfo incomingInfo) {
		bindIncomingInfo(curActivity, incomingInfo);

		// After rebinding, the progress indicator is shown through the base controller.
		setProgressVisible(curActivity, true);
	}
}
