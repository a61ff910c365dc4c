/*
 * Controls the chat room's new-message banner, the typing icon, the scroll-down arrow and the
 * input bar. showChatMessage turns a chat log into "nickname : message" text, or into the feed
 * string, and passes it to showText. On the first show, showText expands the banner to wrap its
 * content and fades it in; hide collapses the banner to zero height. The visible flag records
 * which of the two ran last. A TypingHandler created here is exposed as the event listener, and it
 * animates the typing icon through the shared handler.
 */
package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.image.ResponseHandler;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ChatRoomCache;
import com.kakao.talk.messenger.EmoticonManager;
import com.kakao.talk.background.EventHub;

public final class TypingBanner {
    ImageView typingIcon;
    ChatRoomActivity activity;
    /**
     * Bound to the thread that builds the banner. The start and stop runnables from TypingHandler
     * are posted to it.
     */
    Handler handler = new Handler();
    private TextView messageText;
    private ImageView arrowIcon;
    private View bannerView;
    private View inputBar;
    private ResponseHandler eventListener;
    /**
     * True between a showText that expanded the banner and the next hide.
     */
    private boolean visible = false;

    public TypingBanner(ChatRoomActivity activity) {
        this.eventListener = new TypingHandler(this);
        this.activity = activity;
        this.typingIcon = (ImageView) activity.findViewById(R.id.typing_icon);
        this.bannerView = activity.findViewById(R.id.new_message_view);
        this.messageText = (TextView) this.bannerView.findViewById(R.id.new_message);
        this.inputBar = activity.findViewById(R.id.input_layout);
        this.arrowIcon = (ImageView) activity.findViewById(R.id.scroll_down);
    }

    private void showText(String text) {
        CharSequence styledText;
        if (text != null) {
            // Text is passed through EmoticonManager.toSpannable. A null text stays null and
            // clears the label.
            styledText = EmoticonManager.getInstance().toSpannable(text);
        } else {
            styledText = null;
        }
        // When the banner is already showing, only the text is replaced, without a new layout
        // change or animation.
        if (this.visible) {
            this.messageText.setText(styledText);
            return;
        }
        this.visible = true;
        this.messageText.setText(styledText);
        ViewGroup.LayoutParams layoutParams = this.bannerView.getLayoutParams();
        // -2 is WRAP_CONTENT, which undoes the zero height that hide sets.
        layoutParams.height = -2;
        this.bannerView.setLayoutParams(layoutParams);
        this.bannerView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.new_message_fade_in));
        this.bannerView.setVisibility(View.VISIBLE);
    }

    public final void setOnClickListener(View.OnClickListener listener) {
        this.bannerView.setOnClickListener(listener);
    }

    public final void showChatMessage(ChatLog chatLog) {
        try {
            if (chatLog.getMessageType() == MessageType.Feed) {
                showText(this.activity.getString(R.string.feed));
            } else {
                // For example, nickname "nick" and message "hi" give "nick : hi".
                showText(String.format("%s : %s", chatLog.getSender().getNickname(), chatLog.getMessage()));
            }
        } catch (Exception e) {
            Logger.errorStack(e);
            showText(this.activity.getString(R.string.feed));
        }
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final ResponseHandler getEventListener() {
        return this.eventListener;
    }

    /**
     * Collapses the banner to zero height with no animation and leaves its visibility as it is.
     * The next showText restores the height.
     */
    public final void hide() {
        if (!this.visible) {
        	return;
        }
        this.visible = false;
        ViewGroup.LayoutParams layoutParams = this.bannerView.getLayoutParams();
        layoutParams.height = 0;
        this.bannerView.setLayoutParams(layoutParams);
    }

    public final void updateInputBar() {
        ChatRoom chatRoom = this.activity.getChatRoomManager().getChatRoom();
        if (chatRoom == null) {
            return;
        }
        if (this.inputBar != null) {
            View view = this.inputBar;
            // 8 is GONE and 0 is VISIBLE, so the input bar is hidden while the room's notification
            // is on and shown otherwise.
            int visibility = chatRoom.isNotificationOn() ? 8 : 0;
            view.setVisibility(visibility);
        }
        // Runs after any visibility change. It is skipped, along with the change itself, when
        // there is no chat room.
        EventHub.getInstance().notifyKey(ChatRoomCache.chatRoomsEventKey);
    }

    public final void showArrow() {
        this.arrowIcon.setVisibility(View.VISIBLE);
    }

    public final void hideArrow() {
        // GONE frees the arrow's layout space, unlike the INVISIBLE used for the banner's labels.
        this.arrowIcon.setVisibility(View.GONE);
    }
}
