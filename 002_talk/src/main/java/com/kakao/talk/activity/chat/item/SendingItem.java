/*
 * Renders an outgoing message that is still being sent or has failed. getView records the send
 * status and registers a ProgressHandler with ImageLoader for photo, video and audio. It then
 * reuses or inflates item_sending, clears the content area and adds a child view for the message
 * type. updateProgress reads the upload attempt value from ImageLoader to drive the progress bar,
 * and showFailed swaps in the animated failed frame. Both rely on the holder and sendState set by
 * getView.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.BitmapUtils;
import com.kakao.talk.background.MediaPathResolver;
import com.kakao.talk.background.ResourceException;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.background.ScreenUtils;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.chatlog.ChatSendingLog;
import com.kakao.talk.chatlog.SendStatus;
import com.kakao.talk.config.MessageType;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ImageLoader;
import com.kakao.talk.view.ChatItemView;

import android.graphics.Bitmap;

public final class SendingItem extends ChatItemView {
	/**
	 * Read from the log at each getView; the Failed status makes updateProgress and showFailed
	 * return without touching the views.
	 */
	private SendStatus sendState;
	ImageViewHolder holder;
	/**
	 * Set on the thumbnail at each bind; it stays null until setClickListener is called, leaving
	 * the thumbnail without a click handler.
	 */
	private View.OnClickListener clickListener = null;
	
	public SendingItem(ChatRoom room, ChatSendingLog log) {
		super(room, log);
	}
	
	final void updateProgress() {
		if (sendState == SendStatus.Failed) {
			return;
		}

		// Progress counts only while ImageLoader holds an attempt for this log and its value is
		// under 100. For example, 40 shows the bar at 40 of 100, while 100 or no entry goes to
		// showFailed.
		int attempt = ImageLoader.getInstance().getAttemptCount(sendingLog.getEffectiveId());
		boolean progressing = ImageLoader.getInstance().containsAttempt(sendingLog.getEffectiveId()) && attempt < 100;
		if (progressing) {
			holder.image.setVisibility(View.GONE);
			// The cast needs the status icon's current drawable to be an AnimationDrawable;
			// stopping it is posted to the main handler, not done inline.
			AnimationDrawable frame = (AnimationDrawable)holder.image.getDrawable();
			GlobalApplication.getInstance().getHandler().post(new StopDrawableRunnable(this, frame));
			holder.progress.setVisibility(View.VISIBLE);
			// In a read-only room the action button stays hidden even while progress shows.
			if (chatRoom.isReadOnly()) {
				holder.actionButton.setVisibility(View.GONE);
			} else {
				holder.actionButton.setVisibility(View.VISIBLE);
			}
			holder.progress.setMax(100);
			holder.progress.setProgress(attempt);
		} else {
			showFailed();
		}
	}

	final void showFailed() {
		if (sendState == SendStatus.Failed) {
			return;
		}
		holder.progress.setVisibility(View.GONE);
		holder.actionButton.setVisibility(View.GONE);
		holder.image.setImageResource(R.drawable.sending_failed_frame);
		AnimationDrawable frame = (AnimationDrawable)holder.image.getDrawable();
		// The start is posted so the animation runs on a later main-loop pass, after this bind
		// finishes.
		GlobalApplication.getInstance().getHandler().post(new AnimationStarter(this, frame));
		holder.image.setVisibility(View.VISIBLE);
	}

	@Override
	public final int getViewType() {
		return 4;
	}
	
	@Override
	public final View getView(Activity activity, View convertView) {
		MessageType type = sendingLog.getType();
		// Only media types get a progress handler, keyed by the log's effective id.
		if (type == MessageType.Photo || type == MessageType.Video || type == MessageType.Audio) {
			ImageLoader.getInstance().putHandler(sendingLog.getEffectiveId(), new ProgressHandler(this, GlobalApplication.getInstance().getMainLooper()));
		}

		MessageType dataType = sendingLog.getType();
		LayoutInflater inflater = activity.getLayoutInflater();
		sendState = sendingLog.getStatus();

		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_sending, null);
			holder = new ImageViewHolder();

			holder.container = (LinearLayout)convertView.findViewById(R.id.item);
			holder.image = (ImageView)convertView.findViewById(R.id.status_icon);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.thumbnail);
			holder.actionButton = (ImageButton)convertView.findViewById(R.id.cancel);
			holder.progress = (ProgressBar)convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			// A reused row still holds the previous item's content views, so they are removed
			// before this item's views are added.
			holder = (ImageViewHolder)convertView.getTag();
			// remove all views!
			holder.container.removeAllViews();
		}
		
		holder.actionButton.setOnClickListener(new RetryClickListener(this));
		
		// Failed rows show only the thumbnail; other states show the status icon, action button
		// and progress until updateProgress or showFailed adjusts them.
		if (sendState == SendStatus.Failed) {
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
			holder.actionButton.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
		} else {
			holder.thumbnail.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.VISIBLE);
		}
		
		// Text skips the ImageLoader check and calls showFailed directly, which hides the bar and
		// button and starts the frame animation.
		if (dataType == MessageType.Text) {
			showFailed();
			TextView view = (TextView) inflater.inflate(R.layout.item_sending_text, null);
			setMessageText(activity, view, sendingLog.getMessage());
			holder.container.addView(view);
		} else {
			updateProgress();
			if (dataType == MessageType.Photo) {
				ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_sending_photo, null);
				ImageView image = (ImageView) view.findViewById(R.id.icon);
				String path;
				try {
					// Any failure resolving the content URI falls back to the URI's own path.
					path = MediaPathResolver.getImagePath(sendingLog.getContentUri());
				} catch (final Exception e) {
					Logger.error(e.getMessage());
					path = sendingLog.getContentUri().getPath();
				}
				String fileName = String.valueOf(sendingLog.getChatId());
				// A bitmap cached under the path and the chat id is tried first. Otherwise a 120
				// by 120 load with rounded corners is used and then saved, and a null result is
				// only logged.
				Bitmap bitmap = ResourceRepository.getInstance().loadBitmapFromFile(path, fileName);
				if (bitmap == null) {
					bitmap = BitmapUtils.toRoundedCorners(BitmapUtils.loadBitmap(path, 120, 120));
				}
				if (bitmap != null) {
					bitmap.setDensity(ScreenUtils.defaultSize);
					image.setImageBitmap(bitmap);
					try {
						ResourceRepository.getInstance().saveBitmap(path, fileName, bitmap);
					} catch (ResourceException e) {
						Logger.errorStack(e);
					}
				} else {
					Logger.errorArgs("bitmap is null, sendingLog.getPath() %s", path);
				}
				holder.container.addView(view);
			} else if (dataType == MessageType.Video) {
				ImageView image = (ImageView)inflater.inflate(R.layout.item_sending_video, null);
				holder.container.addView(image);
			} else if (dataType == MessageType.Audio) {
				ImageView image = (ImageView)inflater.inflate(R.layout.item_sending_audio, null);
				holder.container.addView(image);
			} else if (dataType == MessageType.Contact) {
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_sending_contact, null);
				TextView textView = (TextView)view.findViewById(R.id.title);
				textView.setText(sendingLog.getName());
				holder.container.addView(view);
			}
		}
		holder.thumbnail.setOnClickListener(clickListener);
		return convertView;
	}
	
	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
