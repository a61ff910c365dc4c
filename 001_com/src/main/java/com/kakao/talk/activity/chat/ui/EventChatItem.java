/*
 * Renders an event bubble from another sender: prepare parses the chat log's JSON attachment into
 * a message type, text, thumbnail URL and page URL, and getView binds those to a newly inflated or
 * recycled row. Tapping the bubble opens the page URL through PlusPageOpenListener. prepare has to
 * run before getView and before a click, since both read the fields it fills.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

final class EventChatItem extends ChatItemView {
    /**
     * Page opened on click; package access lets PlusPageOpenListener read it, and it stays null
     * for text events or a missing attachment.
     */
    String pageUrl;
    private String imageUrl;
    private int thumbWidth;
    private int thumbHeight;
    private String messageText;
    private MessageType messageType;
    private EventViewHolder holder;

    public EventChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.PlusChatOtherEvent.getCode();
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        // A view without a tag was not built by this code, so a fresh row is inflated and its
        // holder stored in the tag for reuse.
        if(convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_item_other_event, null);
            this.holder = new EventViewHolder();
            this.holder.profileImage = (ImageView) convertView.findViewById(R.id.profile_image);
            this.holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            this.holder.bubbleContainer = (ViewGroup) convertView.findViewById(R.id.bubble_group);
            this.holder.bubbleImage = (ImageView) convertView.findViewById(R.id.chat_image);
            this.holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            this.holder.contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.holder.messageText = (TextView) convertView.findViewById(R.id.message_text);
            this.holder.timeView = (TextView) convertView.findViewById(R.id.time_unread);
            this.holder.infoBox = convertView.findViewById(R.id.info_box);
            // Bubble style is applied only when the row is created; a reused row keeps the style
            // it already has.
            this.applyBubbleStyle(this.holder);
            convertView.setTag(this.holder);
        }
        else {
            this.holder = (EventViewHolder) convertView.getTag();
        }

        // Images and text are rebound on every call because a recycled row may have shown a
        // different message.
        this.loadImages(this.holder.contentImage, this.holder.bubbleImage, this.imageUrl, this.thumbWidth, this.thumbHeight);
        this.holder.messageText.setText(this.messageText);
        this.applyTextColor(new TextView[]{this.holder.messageText});
        this.holder.bubbleContainer.setTag(convertView);
        this.bindListeners(activity, this.holder.bubbleContainer);
        return convertView;
    }

    @Override
    protected final void prepare(Activity activity) {
        try {
            String attachment = this.message.getAttachment();
            // With no attachment every field keeps its default: null text and URLs, zero thumbnail
            // size.
            if(attachment == null) {
                return;
            }

            JSONObject json = new JSONObject(attachment);
            this.messageType = MessageType.fromCode(json.getInt(Constants.KEY_MESSAGE_TYPE));
            // Text events show the raw message and skip the image and page fields, so pageUrl
            // stays null.
            if(this.messageType == MessageType.Text) {
                this.messageText = this.message.getRawMessage();
                return;
            }

            this.imageUrl = json.getString(Constants.KEY_IMAGE_URL);
            // The pixel dimension is used directly for the thumbnail size.
            this.thumbWidth = activity.getResources().getDimensionPixelSize(R.dimen.chat_photo_item_image_width);
            this.thumbHeight = activity.getResources().getDimensionPixelSize(R.dimen.chat_photo_item_image_height);
            // getString throws when a key is absent; the catch below logs it and keeps whatever
            // fields were set before the throw.
            this.messageText = json.getString(Constants.KEY_TEXT);
            this.pageUrl = json.getJSONObject(Constants.KEY_ATTACHMENT).getString(Constants.KEY_URL);
        }
        catch(JSONException e) {
            Logger.d(e);
        }
    }

    @Override
    protected final android.view.View.OnClickListener getClickListener(Activity activity) {
        // A new listener is built per call, capturing the activity used to start the page
        // activity.
        return new PlusPageOpenListener(this, activity);
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Other;
    }

    @Override
    protected final boolean hasCustomBubble() {
        return true;
    }
}
