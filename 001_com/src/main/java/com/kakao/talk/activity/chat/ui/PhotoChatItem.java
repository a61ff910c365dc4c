/*
 * Renders a photo message from another sender: prepare parses the JSON attachment into a thumbnail
 * URL, caption text and an array of photos, and getView binds them and picks the click action by
 * photo count. One photo or none opens the gallery through SinglePhotoOpenRunnable; more open a
 * grid through PhotoGridOpenRunnable. getClickListener wraps whichever action the latest getView
 * chose, and before any getView that action is null.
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
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.appmanager.ThemeManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PhotoChatItem extends ChatItemView {
    /**
     * Caption text, also passed to the grid activity as its caption.
     */
    String messageText;
    private String imageUrl;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * URL of the only photo, set only when exactly one photo is present.
     */
    private String singleUrl;
    private int photoCount;
    /**
     * Parsed photo list shared with both open runnables; stays null if parsing fails before it is
     * set.
     */
    JSONArray photoArray;
    private PhotoChatItemViewHolder holder;
    private Runnable clickAction;

    public PhotoChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.PlusChatOtherPhoto.getCode();
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        ThemeManager.getInstance();
        if(convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_item_other_photo, null);
            this.holder = new PhotoChatItemViewHolder();
            this.holder.profileImage = (ImageView) convertView.findViewById(R.id.profile_image);
            this.holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            this.holder.bubbleContainer = (ViewGroup) convertView.findViewById(R.id.bubble_group);
            this.holder.bubbleImage = (ImageView) convertView.findViewById(R.id.chat_image);
            this.holder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            this.holder.contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.holder.countOverlay = convertView.findViewById(R.id.overlay);
            this.holder.playIcon = (ImageView) convertView.findViewById(R.id.overlay_icon);
            this.holder.countText = (TextView) convertView.findViewById(R.id.overlay_text);
            this.holder.messageText = (TextView) convertView.findViewById(R.id.message_text);
            this.holder.timeView = (TextView) convertView.findViewById(R.id.time_unread);
            this.holder.infoBox = convertView.findViewById(R.id.info_box);
            // Text color and bubble style are applied once, when the row is created; reused rows
            // keep them.
            this.applyTextColor(new TextView[]{this.holder.messageText});
            this.applyBubbleStyle(this.holder);
            convertView.setTag(this.holder);
        }
        else {
            this.holder = (PhotoChatItemViewHolder) convertView.getTag();
        }

        // Zero photos also take the single-photo path, e.g. a failed parse leaves photoCount at 0.
        if(this.photoCount <= 1) {
            this.clickAction = new SinglePhotoOpenRunnable(this, activity);
        }
        else {
            this.clickAction = new PhotoGridOpenRunnable(this, activity);
        }

        this.loadImages(this.holder.contentImage, this.holder.bubbleImage, this.imageUrl, this.thumbWidth, this.thumbHeight);
        this.holder.playIcon.setImageResource(R.drawable.chat_image_play_icon);
        // The overlay shows the photo count, e.g. "3" for three photos.
        this.holder.countText.setText(String.valueOf(this.photoCount));
        this.holder.messageText.setText(this.messageText);
        this.holder.bubbleContainer.setTag(convertView);
        this.bindListeners(activity, this.holder.bubbleContainer);
        return convertView;
    }

    @Override
    protected final void prepare(Activity activity) {
        try {
            String attachment = this.message.getAttachment();
            if(attachment == null) {
                return;
            }

            JSONObject json = new JSONObject(attachment);
            this.imageUrl = json.getString(Constants.KEY_IMAGE_URL);
            this.thumbWidth = activity.getResources().getDimensionPixelSize(R.dimen.chat_photo_item_image_width);
            this.thumbHeight = activity.getResources().getDimensionPixelSize(R.dimen.chat_photo_item_image_height);
            this.messageText = json.getString(Constants.KEY_TEXT);
            // The attachment value is read as a string and parsed into its own JSONArray, whose
            // length becomes the photo count.
            this.photoArray = new JSONArray(json.getString(Constants.KEY_ATTACHMENT));
            this.photoCount = this.photoArray.length();
            // With exactly one photo, the URL key of the first element is kept.
            if(this.photoCount == 1) {
                this.singleUrl = this.photoArray.getJSONObject(0).getString(Constants.KEY_URL);
            }

            this.cid = json.has(Constants.KEY_CAPTION) ? json.getString(Constants.KEY_CAPTION) : null;
        }
        catch(JSONException e) {
            // A parse failure is logged and keeps the fields set so far; photoCount stays 0 if the
            // array was never parsed.
            Logger.d(e);
        }
    }

    @Override
    protected final android.view.View.OnClickListener getClickListener(Activity activity) {
        return new ValidatedClickListener(this, this.clickAction);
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
