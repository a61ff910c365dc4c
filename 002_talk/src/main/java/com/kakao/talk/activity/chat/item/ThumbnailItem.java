/*
 * Renders a media row with a preview image. getView reads a name, description, preview URL and
 * preview size from the attachment JSON. It then reuses or inflates the row and binds the sender's
 * profile picture and name, a square preview icon, the description, the time and the unread count.
 * A tap on the content area goes to ItemClickListener, which sends a find-friends request with the
 * senderName read here.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.background.ImageBinder;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.view.ChatItemView;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThumbnailItem extends ChatItemView {
    /**
     * Read from the attachment's name key. It is package-visible because ItemClickListener reads
     * it.
     */
    String senderName;
    private String content;
    private String thumbnailUrl;
    private int fileWidth;
    private int fileHeight;
    private int readCount;
    private int unreadCount;
    private MediaItemHolder holder;

    public ThumbnailItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType ()
    {
        return 21;
    }

    @Override
    public final View getView (Activity activity, View view)
    {
        if (this.chatLog != null && this.chatRoom != null) {
            JSONObject jSONObject;
            try {
                String attachment = this.chatLog.getAttachment();
                if (attachment != null) {
                    jSONObject = new JSONObject(attachment);
                    this.senderName = jSONObject.getString(PrefKeys.NAME);
                    this.content = jSONObject.getString(PrefKeys.DESCRIPTION);
                    this.thumbnailUrl = jSONObject.getString(PrefKeys.PREVIEW_URL);
                    this.fileWidth = jSONObject.getInt(PrefKeys.PREVIEW_WIDTH);
                    this.fileHeight = jSONObject.getInt(PrefKeys.PREVIEW_HEIGHT);
                    // A blank preview URL, either empty or only whitespace, becomes null, so only
                    // the placeholder icon is shown.
                    if (StringUtils.isBlank(this.thumbnailUrl)) {
                        this.thumbnailUrl = null;
                    }
                }
            } catch (JSONException e) {
                Logger.errorStack(e);
            }
            this.readCount = this.chatLog.getCreatedAt();
            // Only multi-member chats show an unread count. In other chats it is 0 and the label
            // is hidden.
            if (this.chatRoom.isMultiChat()) {
                this.unreadCount = this.chatRoom.getWatermarkPosition(this.chatLog.getLogId());
            } else {
                this.unreadCount = 0;
            }
        }
        if (view == null || view.getTag() == null) {
            view = activity.getLayoutInflater().inflate(R.layout.chatroom_view_item_multimedia, null);
            this.holder = new MediaItemHolder();
            this.holder.thumbnail = (ImageView) view.findViewById(R.id.profile_thumbnail);
            this.holder.title = (TextView) view.findViewById(R.id.item_title);
            this.holder.container = (ViewGroup) view.findViewById(R.id.item_image_container);
            this.holder.icon = (ImageView) view.findViewById(R.id.item_image);
            this.holder.subtitle = (TextView) view.findViewById(R.id.item_description);
            this.holder.duration = (TextView) view.findViewById(R.id.item_timestamp);
            this.holder.caption = (TextView) view.findViewById(R.id.item_unread_count);
            view.setTag(this.holder);
        } else {
        	this.holder = (MediaItemHolder) view.getTag();
        }
        // Clears both images so that a reused row does not show the previous item's pictures while
        // the new ones are bound.
        this.holder.icon.setImageBitmap(null);
        this.holder.thumbnail.setImageBitmap(null);
        ImageBinder.loadImage(this.holder.thumbnail, getProfileImageUrl());
        this.holder.thumbnail.setOnClickListener(getProfileClickListener(activity));
        this.holder.title.setText(getDisplayName());
        // Makes the preview icon a square whose side is the dimension resource, whatever the
        // preview size is. For example, a 96 px dimension gives a 96×96 icon.
        ViewGroup.LayoutParams layoutParams = this.holder.icon.getLayoutParams();
        int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.multi_media_chat_thumbnail_size);
        layoutParams.width = dimensionPixelSize;
        layoutParams.height = dimensionPixelSize;
        // The placeholder is set first and stays in place unless a preview URL is present to load
        // over it.
        this.holder.icon.setImageResource(R.drawable.default_multimedia_thumbnail_icon);
        if (this.thumbnailUrl != null) {
            ImageBinder.loadImageWithHandler(this.holder.icon, this.thumbnailUrl, null);
        }
        this.holder.container.setOnClickListener(new ItemClickListener(this, activity));
        this.holder.subtitle.setText(this.content);
        this.holder.duration.setText(ChatDateUtils.formatTime(this.readCount));
        // For example, 5 shows "5". A count of 0 or less hides the label but keeps its space.
        if (this.unreadCount > 0) {
            this.holder.caption.setVisibility(View.VISIBLE);
            this.holder.caption.setText(String.valueOf(this.unreadCount));
        } else {
            this.holder.caption.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
