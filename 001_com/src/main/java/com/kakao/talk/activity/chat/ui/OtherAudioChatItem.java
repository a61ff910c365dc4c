/*
 * Renders an audio message from another sender and drives its download and playback. prepare
 * parses the JSON attachment into text, thumbnail, audio URL, cache file and duration; getView
 * binds them and calls updatePlaybackUi. getSender turns the downloading and downloaded flags plus
 * the shared AudioPlayer's state into an AudioStatus, which the click runnable uses to pick an
 * action and updatePlaybackUi uses to set the overlay. The three handlers and
 * AudioDownloadCallback call back into updatePlaybackUi, which reads holder, so getView must have
 * bound a row before they fire.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.plusfriend.AudioPlayer;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.FileCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.apache.commons.io.IOUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class OtherAudioChatItem extends ChatItemView {
	/**
	 * Shared player, set in prepare only for non-text audio attachments; otherwise it stays null
	 * while getSender and the handlers dereference it.
	 */
	protected AudioPlayer player = null;
	/**
	 * True from startDownload until AudioDownloadCallback reports success or an error.
	 */
	protected boolean downloading = false;
	/**
	 * Handlers handed to the player in startPlayback: progress ticks update the elapsed time, stop
	 * and completion refresh the overlay.
	 */
	protected Handler timeHandler = new PlaybackTimeHandler(this);
	protected Handler refreshHandler = new PlaybackRefreshHandler(this);
	protected Handler statusHandler = new PlaybackStatusHandler(this);
	private MessageType messageType;
	private String messageText;
	private String imageUrl;
	private int thumbWidth;
	private int thumbHeight;
	AudioViewHolder holder;
	String audioUrl;
	/**
	 * Duration in seconds from the attachment, or -1 when absent, which formatTime turns into null
	 * text.
	 */
	private int durationSeconds;
	File audioFile;
	boolean downloaded;

	public OtherAudioChatItem(ChatRoom chat, ChatLog chatLog) {
		super(chat, chatLog);
	}

	/**
	 * Formats seconds as zero-padded minutes and seconds, e.g. 125 gives 2 and 5, "02:05"; minutes
	 * never wrap into hours, so 3725 gives "62:05"; negative input returns null.
	 */
	static String formatTime(int seconds) {
		if (seconds < 0)
			return null;

		int minutes = seconds / 60;
		int leftSeconds = seconds % 60;
		return String.format("%02d:%02d", new Object[]{ Integer.valueOf(minutes), Integer.valueOf(leftSeconds) });
	}

	@Override
	public final int getViewType() {
		return ChatMessageType.PlusChatOtherAudio.getCode();
	}

	@Override
	public final View getView(Activity activity, View convertView) {
		// A row without a tag is inflated fresh and its view lookups cached in an AudioViewHolder
		// stored as the tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_item_other_audio, null);
			this.holder = new AudioViewHolder();
			this.holder.profileImage = ((ImageView)convertView.findViewById(R.id.profile_image));
			this.holder.nicknameView = ((TextView)convertView.findViewById(R.id.nickname));
			this.holder.bubbleContainer = ((ViewGroup)convertView.findViewById(R.id.bubble_group));
			this.holder.contentImage = ((ImageView)convertView.findViewById(R.id.content_image));
			this.holder.contentImage.setScaleType(ScaleType.FIT_XY);
			this.holder.playIndicator = convertView.findViewById(R.id.overlay);
			this.holder.playIcon = ((ImageView)convertView.findViewById(R.id.overlay_icon));
			this.holder.durationText = ((TextView)convertView.findViewById(R.id.overlay_text));
			this.holder.downloadingIndicator = convertView.findViewById(R.id.progress_group);
			this.holder.progressText = ((TextView)convertView.findViewById(R.id.time));
			this.holder.downloadIcon = ((ImageView)convertView.findViewById(R.id.icon));
			this.holder.bubbleImage = ((ImageView)convertView.findViewById(R.id.chat_image));
			this.holder.messageText = ((TextView)convertView.findViewById(R.id.message_text));
			this.holder.timeView = ((TextView)convertView.findViewById(R.id.time_unread));
			this.holder.infoBox = convertView.findViewById(R.id.info_box);
			applyBubbleStyle(this.holder);
			convertView.setTag(this.holder);
		} else {
			this.holder = ((AudioViewHolder)convertView.getTag());
		}
		this.holder.playIcon.setImageResource(R.drawable.chat_voice_play_icon);
		this.holder.durationText.setText(formatTime(this.durationSeconds));
		loadImages(this.holder.contentImage, this.holder.bubbleImage, this.imageUrl, this.thumbWidth, this.thumbHeight);
		this.holder.messageText.setText(this.messageText);
		this.holder.messageText.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
		this.holder.bubbleContainer.setTag(convertView);
		bindListeners(activity, this.holder.bubbleContainer);
		// Sets the overlay from the current status, so a row scrolled back into view shows
		// downloading or playing correctly.
		updatePlaybackUi();
		return convertView;
	}

	@Override
	protected final void prepare(Activity activity) {
		try {
			String attachment = this.message.getAttachment();
			if (attachment == null) {
				return;
			}
			JSONObject json = new JSONObject(attachment);
			this.messageType = MessageType.fromCode(json.getInt(Constants.KEY_MESSAGE_TYPE));
			if (this.messageType == MessageType.Text) {
				this.messageText = this.message.getRawMessage();
				return;
			}
			this.imageUrl = json.getString(Constants.KEY_IMAGE_URL);
			this.thumbWidth = activity.getResources().getDimensionPixelSize(R.dimen.chat_photo_item_image_width);
			this.thumbHeight = activity.getResources().getDimensionPixelSize(R.dimen.chat_photo_item_image_height);
			this.messageText = json.getString(Constants.KEY_TEXT);

			JSONObject attachmentJson = json.getJSONObject(Constants.KEY_ATTACHMENT);
			this.player = AudioPlayer.getInstance();
			this.audioUrl = attachmentJson.getString(Constants.KEY_URL);
			// The cache file is keyed by the audio URL and the chat id; an existing file counts as
			// downloaded, so no new download is needed.
			this.audioFile = FileCache.getCacheFile(this.audioUrl, String.valueOf(this.chatId));
			this.downloaded = this.audioFile.exists();
			this.durationSeconds = attachmentJson.has(Constants.KEY_DURATION) ? attachmentJson.getInt(Constants.KEY_DURATION) : -1;
			this.cid = (json.has(Constants.KEY_CAPTION) ? json.getString(Constants.KEY_CAPTION) : null);
		} catch (JSONException e) {
			Logger.d(e);
		}
	}

	@Override
	protected final OnClickListener getClickListener(Activity activity) {
		return new ValidatedClickListener(this, new AudioPlayClickRunnable(this));
	}

	@Override
	protected final ChatItemType getCategory() {
		return ChatItemType.Other;
	}

	@Override
	protected final boolean hasCustomBubble() {
		return true;
	}

	// Works out the download and playback state of this item's audio.
	protected final AudioStatus getSender() {
		// Downloading wins over every other state. Once downloaded, the result depends on whether
		// the shared player is playing and whether its position equals this messageId: equal means
		// this clip plays, different means another clip plays.
		if (this.downloading)
			return AudioStatus.AUDIO_STATUS_DOWNLOADING;
		if (this.downloaded) {
			if (this.player.isPlaying()) {
				if (this.messageId == this.player.getPosition()) {
					return AudioStatus.AUDIO_STATUS_PLAYING;
				}

				return AudioStatus.AUDIO_STATUS_OTHER_PLAYING;
			}

			return AudioStatus.AUDIO_STATUS_READY_PLAY;
		}

		return AudioStatus.AUDIO_STATUS_BEFORE_DOWNLOAD;
	}

	protected final void startDownload() {
		// The download icon's drawable must be an AnimationDrawable or this cast throws.
		AnimationDrawable ad = (AnimationDrawable)this.holder.downloadIcon.getDrawable();
		ApiClient.download(new AudioDownloadCallback(this, ad), this.audioUrl, this.audioFile);
		// The flag is set after the request is issued, then the overlay switches to the
		// downloading look.
		this.downloading = true;
		updatePlaybackUi();
		// The animation start is posted to the application handler instead of being called here,
		// so it runs in a later handler turn.
		GlobalApplication.getInstance2().getHandler().post(new AnimationStartRunnable(this, ad));
	}

	protected final void updatePlaybackUi() {
		// Three states show the play overlay; PLAYING shows the progress group with elapsed-time
		// text, DOWNLOADING shows it with the animated download icon instead.
		switch (getSender()) {
		case AUDIO_STATUS_BEFORE_DOWNLOAD:
		case AUDIO_STATUS_READY_PLAY:
		case AUDIO_STATUS_OTHER_PLAYING:
			this.holder.playIndicator.setVisibility(View.VISIBLE);
			this.holder.downloadingIndicator.setVisibility(View.INVISIBLE);
			break;
		case AUDIO_STATUS_PLAYING:
			this.holder.playIndicator.setVisibility(View.INVISIBLE);
			this.holder.downloadingIndicator.setVisibility(View.VISIBLE);
			this.holder.progressText.setVisibility(View.VISIBLE);
			this.holder.downloadIcon.setVisibility(View.INVISIBLE);
			break;
		case AUDIO_STATUS_DOWNLOADING:
			this.holder.playIndicator.setVisibility(View.INVISIBLE);
			this.holder.downloadingIndicator.setVisibility(View.VISIBLE);
			this.holder.progressText.setVisibility(View.INVISIBLE);
			this.holder.downloadIcon.setVisibility(View.VISIBLE);
		}
	}

	protected final void startPlayback() {
		// Playback starts only while this item's chat room is visible; otherwise the player is
		// left untouched.
		if (!ActivityNavigator.getInstance().isChatRoomVisible(this.chatId)) {
			return;
		}
		this.player.setProgressHandler(this.timeHandler);
		this.player.setStopHandler(this.refreshHandler);
		this.player.setCompletionHandler(this.statusHandler);
		// The handlers and getSender compare this position with messageId to tell whether this
		// item is the one playing.
		this.player.setPosition(this.messageId);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(this.audioFile);
			FileDescriptor fd = fis.getFD();
			this.player.stop();
			this.player.play(fd);
		} catch (Exception e) {
			Logger.d(e);
			DialogHelper.showResMessageDialog(R.string.message_for_failed_media_openfile);
		} finally {
			IOUtils.closeQuietly(fis);
		}
	}
}
