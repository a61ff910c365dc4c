/*
 * Base for sticker items, with or without accompanying text. getView picks one of four layouts
 * from the view type code that subclasses return, collects the sub views into a StickerViewHolder
 * and tags the row with it. prepare stores the fallback text and the sticker path from the
 * message. onViewBound then clears the avatar image, binds listeners and starts the animated image
 * load from that path into the avatar and sticker views.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.ProfileImageLoader;

abstract class BaseStickerItem extends ChatItemView {
    /**
     * Set in prepare from the message attachment URL, or from the sending log's image URL in the
     * sending subclass, and read in onViewBound.
     */
    protected String stickerPath;

    public BaseStickerItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    public BaseStickerItem(ChatRoom chatRoom, ChatSendingLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        if (convertView != null && convertView.getTag() != null) {
            return convertView;
        }

        LayoutInflater inflater = activity.getLayoutInflater();

        View view = null;
        // Sending and local cases share layouts, so only other-user items look different. Example:
        // a local sticker with non-blank text maps to ChatLocalUserStickerWithText and gets
        // chat_sticker_item_with_msg.
        switch (ChatMessageType.fromCode(getViewType())) {
            case ChatSendingSticker:
            case ChatLocalUserSticker:
                view = inflater.inflate(R.layout.chat_sticker_item, null);
                break;
            case ChatOtherUserSticker:
                view = inflater.inflate(R.layout.other_chat_sticker_item, null);
                break;

            case ChatSendingStickerWithText:
            case ChatLocalUserStickerWithText:
                view = inflater.inflate(R.layout.chat_sticker_item_with_msg, null);
                break;
            case ChatOtherUserStickerWithText:
                view = inflater.inflate(R.layout.other_chat_sticker_item_with_msg, null);
                break;
        }

        StickerViewHolder stickerViewHolder = new StickerViewHolder();
        stickerViewHolder.profileImage = (ImageView)view.findViewById(R.id.friend_profile);
        stickerViewHolder.nicknameView = (TextView)view.findViewById(R.id.id_nickname);
        stickerViewHolder.bubbleContainer = (ViewGroup)view.findViewById(R.id.chat_content_container);
        stickerViewHolder.timeView = (TextView)view.findViewById(R.id.id_chatlog_time);
        stickerViewHolder.countView = (TextView)view.findViewById(R.id.id_chatlog_unread_count);
        stickerViewHolder.infoBox = (ViewGroup)view.findViewById(R.id.info_box);
        // onViewBound checks messageView for null, so a layout without this id still binds.
        stickerViewHolder.messageView = (TextView)view.findViewById(R.id.id_chat_message);
        stickerViewHolder.avatarView = (ImageView)view.findViewById(R.id.id_chat_content_avatar);
        stickerViewHolder.stickerView = (ImageView)view.findViewById(R.id.chat_content_sticker);

        applyBubbleStyle(stickerViewHolder);

        view.setTag(stickerViewHolder);
        return view;
    }

    @Override
    protected void prepare(Activity activity) {
        setFallbackText(message.getRawMessage());
        stickerPath = message.getAttachmentUrl();
    }

    @Override
    protected final View.OnClickListener getClickListener(Activity activity) {
        return null;
    }

    @Override
    protected void onViewBound(Activity activity, View view) {
        StickerViewHolder viewHolder = (StickerViewHolder) view.getTag();
        // Clearing the avatar first keeps a recycled row from showing the previous sticker until
        // the new one loads.
        viewHolder.avatarView.setImageDrawable(null);

        if (viewHolder.messageView != null) {
            viewHolder.messageView.setTag(view);
            bindListeners(activity, viewHolder.messageView);
            setText(viewHolder.messageView, getFallbackText());
        }
        viewHolder.avatarView.setTag(view);
        bindListeners(activity, viewHolder.avatarView);
        // stickerPath comes from prepare, so prepare has to run before this binding.
        ProfileImageLoader.loadAnimatedImageForced(viewHolder.avatarView, viewHolder.stickerView, stickerPath);
    }
}
