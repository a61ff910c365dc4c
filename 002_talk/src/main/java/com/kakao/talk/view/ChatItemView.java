package com.kakao.talk.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.chatlog.ChatMember;
import com.kakao.talk.chatlog.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.LinkifyHelper;

/**
 * Base of the rows that ChatRoomPresenter builds for a room: one item per stored ChatLog, or per
 * pending ChatSendingLog (then chatLog is null). Subclasses bind their layout in getView and
 * report a view type that is distinct per layout.
 */
public abstract class ChatItemView {
    public final ChatRoom chatRoom;
    public final ChatLog chatLog;
    protected final ChatSendingLog sendingLog;
    /**
     * Sender of the log, 0 for a pending log.
     */
    public final long userId;

    protected ChatItemView(ChatRoom chatRoom, ChatLog chatLog) {
        this.chatRoom = chatRoom;
        this.chatLog = chatLog;
        this.sendingLog = null;
        this.userId = chatLog == null ? 0 : chatLog.getUserId();
    }

    protected ChatItemView(ChatRoom chatRoom, ChatSendingLog sendingLog) {
        this.chatRoom = chatRoom;
        this.chatLog = null;
        this.sendingLog = sendingLog;
        this.userId = 0;
    }

    public abstract View getView(Activity activity, View convertView);

    public abstract int getViewType();

    /**
     * The room member who wrote the log, or null when the log or the member is unknown.
     */
    protected final ChatMember getSender() {
        if (chatRoom == null || chatLog == null) {
            return null;
        }
        return chatRoom.getMember(chatLog.getUserId());
    }

    public final String getDisplayName() {
        ChatMember sender = getSender();
        return sender == null ? "" : sender.getNickname();
    }

    protected final String getProfileImageUrl() {
        ChatMember sender = getSender();
        return sender == null ? null : sender.getProfileImageUrl();
    }

    /**
     * Opens the sender's mini profile.
     */
    protected final View.OnClickListener getProfileClickListener(Activity activity) {
        return new SenderProfileClickListener(activity, userId);
    }

    /**
     * Loads a media thumbnail at the given size, with a loading animation in loadingView, cached
     * under this room.
     */
    protected final void loadThumbnail(ImageView imageView, ImageView loadingView, String url, int width, int height) {
        loadThumbnail(imageView, loadingView, url, width, height, 0);
    }

    protected final void loadThumbnail(ImageView imageView, ImageView loadingView, String url, int width, int height, int noImageResId) {
        String category = chatRoom == null ? null : String.valueOf(chatRoom.getChatId());
        ImageBinder.loadWithAnimation(imageView, loadingView, url, category, width, height, noImageResId);
    }

    /**
     * Sets the text and turns its links, mail addresses and phone numbers into links.
     */
    protected final void setMessageText(Activity activity, TextView textView, String text) {
        textView.setText(text);
        LinkifyHelper.linkifyText(textView);
    }
}
