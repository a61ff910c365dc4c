/*
 * Renders one image message in the chat list. getView reuses a tagged row or inflates a new one,
 * then reads the thumbnail URL, the image size and the image path from the chat log's JSON
 * attachment into fields. It then binds the thumbnail, a time label and an unread count. If the
 * attachment is missing, or parsing stops at a bad key, the fields keep whatever an earlier bind
 * left in them.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.view.ChatItemView;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageItem extends ChatItemView {
    String fileName;
    private String url;
    private int width;
    private int height;
    private int readCount;
    private int unreadCount;
    long timestamp;

    public ImageItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType ()
    {
        // Recycled views reaching getView must carry an ImageItemViewHolder tag, or the cast below
        // fails.
        return 5;
    }

    @Override
    public final View getView (final Activity activity, View view)
    {
    	ImageItemViewHolder viewHolder;
        // A row without a tag is treated as not set up, and a new layout replaces it.
        if (view == null || view.getTag() == null) {
            view = activity.getLayoutInflater().inflate(R.layout.chatroom_view_item_image_reverse2, null);
            viewHolder = new ImageItemViewHolder();
            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.item_image);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.item_icon);
            viewHolder.titleText = (TextView) view.findViewById(R.id.item_timestamp);
            viewHolder.subtitleText = (TextView) view.findViewById(R.id.item_unread_count);
            view.setTag(viewHolder);
        } else {
        	viewHolder = (ImageItemViewHolder) view.getTag();
        }
        if (this.chatLog != null && this.chatRoom != null) {
            String attachment = null;
            try {
                attachment = this.chatLog.getAttachment();
                if (attachment != null) {
                    JSONObject jSONObject = new JSONObject(attachment);
                    this.url = jSONObject.getString(PrefKeys.THUMBNAIL_URL);
                    this.width = jSONObject.getInt(PrefKeys.IMAGE_WIDTH);
                    this.height = jSONObject.getInt(PrefKeys.IMAGE_HEIGHT);
                    this.fileName = jSONObject.getString(PrefKeys.IMAGE_PATH);
                }
            } catch (JSONException e) {
                Logger.errorStack(e);
            }
            // The created-at value is stored in readCount, and formatTime turns it into the time
            // label.
            this.readCount = chatLog.getCreatedAt();
            // The chat room's watermark position for this log id becomes the unread count shown
            // below.
            this.unreadCount = this.chatRoom.getWatermarkPosition(chatLog.getLogId());
            this.timestamp = this.chatRoom.getChatId() ;
        }
        // The arguments are passed height first, then width.
        loadThumbnail(viewHolder.thumbnail, viewHolder.iconView, this.url, this.height, this.width);
        // A tap on the thumbnail goes to DeleteClickListener, which gets this item and the
        // activity.
        viewHolder.thumbnail.setOnClickListener(new DeleteClickListener(this, activity));
        viewHolder.titleText.setText(ChatDateUtils.formatTime(this.readCount));
        // For example, a count of 3 shows "3". A count of 0 or less hides the label but keeps its
        // space.
        if (this.unreadCount > 0) {
            viewHolder.subtitleText.setVisibility(View.VISIBLE);
            viewHolder.subtitleText.setText(String.valueOf(this.unreadCount));
        } else {
            viewHolder.subtitleText.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
