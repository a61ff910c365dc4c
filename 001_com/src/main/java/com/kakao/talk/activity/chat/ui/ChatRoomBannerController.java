/*
 * Manages three parts of the chat room screen. The banner icon is driven by BannerEventHandler
 * through the shared handler and eventListener. A toggle icon reflects the connection and the
 * voice preference. A status notification is inflated lazily from a ViewStub. The visible flag
 * records whether that notification is expanded, and its height changes only on a real transition.
 * setClickListener must run before the first notification appears, because the listener is
 * attached once, at inflation.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.LocoManager;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.ProfileImageLoader;

/**
 * 채팅방의 배너 아이콘, 토글 아이콘과 상태 알림 영역을 관리합니다.
 */
public final class ChatRoomBannerController {
	ChatRoomActivity activity;

	ImageView bannerImage;
	private View bannerContainer;
	private ImageView toggleIcon;

	/**
	 * Created with the constructing thread's Looper; the banner Runnables are posted to it.
	 */
	Handler handler = new Handler();

	private View notificationView;
	private ImageView notificationIcon;
	private TextView notificationText;

	private boolean visible = false;

	private View.OnClickListener clickListener;

	BaseMessageHandler eventListener = new BannerEventHandler(this);

	public ChatRoomBannerController(ChatRoomActivity activity) {
		this.activity = activity;

		bannerImage = (ImageView)activity.findViewById(R.id.back_button);
		bannerContainer = (View)activity.findViewById(R.id.banner_image_container);
		toggleIcon = (ImageView)activity.findViewById(R.id.toggle_icon);
	}

	public final void setClickListener(final View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void showRoomInfo(final ChatLog chatLog) {
		try {
			// Feed-type logs show nothing. Any exception while reading the sticker URL or the
			// message shows the generic error text with no image.
			if (chatLog.getChatLogType() != MessageType.Feed) {
				showNotification(chatLog.getStickerInfo().getImageUrl(), chatLog.getFormattedMessage());
			}
		} catch (Exception e) {
			Logger.d(e);
			showNotification(null, activity.getString(R.string.error_message_for_unknown));
		}
	}
	
	public final void refreshBanner(boolean notify) {
		ChatRoom chatRoom = activity.getChatRoomManager().getChatRoom();
		if (chatRoom != null) {
			if (bannerContainer != null) {
				// The container is shown only when notifications are disabled for the room.
				// Nothing happens when no chat room is loaded.
				bannerContainer.setVisibility(chatRoom.isNotifyEnabled() ? View.GONE : View.VISIBLE);
			}
			
			if (notify) {
				NotificationCenter.getInstance().notifyWithoutData(ChatRoomManager.chatRoomListUpdatedEvent);
			}
		}
	}

	private void showNotification(final String imageUrl, final CharSequence statusMessage) {
		// A ViewStub inflates only once, so the views are cached on first use, and clickListener
		// is read only at this moment.
		if (this.notificationView == null) {
			this.notificationView = ((ViewStub)activity.findViewById(R.id.chatroom_status_stub)).inflate();
			this.notificationView.setOnClickListener(clickListener);
			this.notificationIcon = (ImageView)notificationView.findViewById(R.id.profile_image);
			this.notificationText = (TextView)notificationView.findViewById(R.id.text);
		}

        // A null URL keeps whichever icon is already loaded.
        if (imageUrl != null) {
            ProfileImageLoader.loadDefaultProfileImage(notificationIcon, imageUrl);
        }

		notificationText.setText(statusMessage);

		// The text is updated on every call, but the height reset and the enter animation run only
		// when going from hidden to shown.
		if (visible) {
			return;
		}
		visible = true;
		ViewGroup.LayoutParams p = notificationView.getLayoutParams();
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		notificationView.setLayoutParams(p);
		notificationView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_enter));
		notificationView.setVisibility(View.VISIBLE);
	}

	public final boolean isVisible() {
		return visible;
	}

	public final BaseMessageHandler getEventListener() {
		return eventListener;
	}

	public final void hideBannerIcon() {
		bannerImage.setVisibility(View.GONE);
	}

	public final void hideNotification() {
		// Returns early when nothing has been shown, so notificationView is never touched before
		// it is inflated.
		if (!visible) {
			return;
		}
		visible = false;
		ViewGroup.LayoutParams p = notificationView.getLayoutParams();
		// Collapsing to height 0 leaves the view VISIBLE; showNotification later restores
		// WRAP_CONTENT.
		p.height = 0;
		notificationView.setLayoutParams(p);
	}
	
	public final void updateToggleIcon() {
		// The toggle icon is hidden while LocoManager reports not alive. Otherwise it shows the
		// speaker or mute image, depending on the voice preference.
		if (LocoManager.getInstance().isAlive() == false) {
			this.toggleIcon.setVisibility(View.GONE);
			return;
		}
		
		if (VoxPreferences.getInstance().isVoxPreferenceEnabled()) {
			this.toggleIcon.setImageResource(R.drawable.title_mini_icon_set_speaker);
		} else {
			this.toggleIcon.setImageResource(R.drawable.title_mini_icon_set_mute);
		}
		
		this.toggleIcon.setVisibility(View.VISIBLE);
	}
}
