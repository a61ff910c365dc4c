/*
 * Renders a reply-style chat row. getView reads an image path and message text from the attachment
 * JSON, then binds the sender's profile picture and name, the message text, a time label and an
 * unread count. The content area is made tappable through ReplyClickListener. setReplyTarget sets
 * a StringCallback as the reply target; until then the field is null.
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
import com.kakao.talk.background.ImageBinder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyItem extends BaseChatItem {
    StringCallback replyTarget;
    /**
     * Read from the attachment's image path key. getView itself does not display it.
     */
    String imageUrl;
    private String text;
    private int readCount;
    private int unreadCount;

    public ReplyItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
        this.replyTarget = null;
    }

    @Override
    public final int getViewType ()
    {
        return 10;
    }

    @Override
    public final View getView (Activity activity, View view)
    {
        if (this.chatLog != null && this.chatRoom != null) {
            String attachment;
            try {
                attachment = this.chatLog.getAttachment();
                if (attachment != null) {
                    JSONObject jSONObject = new JSONObject(attachment);
                    this.imageUrl = jSONObject.getString(PrefKeys.IMAGE_PATH);
                    this.text = jSONObject.getString(PrefKeys.MESSAGE);
                }
            } catch (JSONException e) {
                Logger.errorStack(e);
            }
            this.readCount = this.chatLog.getCreatedAt();
            // Only multi-member chats show an unread count. In other chats the count is forced to
            // 0, which hides the label.
            if (this.chatRoom.isMultiChat()) {
                this.unreadCount = this.chatRoom.getWatermarkPosition(this.chatLog.getLogId());
            } else {
                this.unreadCount = 0;
            }
        }
        AudioViewHolder audioViewHolder;
        if (view == null || view.getTag() == null) {
            // The holder's field names do not match their roles here. icon is the profile picture,
            // label is the sender name, sizeText is the message, statusText is the time, and
            // timeText is the unread count.
            view = activity.getLayoutInflater().inflate(R.layout.chatroom_view_item_multimedia, null);
            audioViewHolder = new AudioViewHolder();
            audioViewHolder.icon = (ImageView) view.findViewById(R.id.profile_thumbnail);
            audioViewHolder.label = (TextView) view.findViewById(R.id.item_title);
            audioViewHolder.container = view.findViewById(R.id.item_image_container);
            audioViewHolder.sizeText = (TextView) view.findViewById(R.id.item_description);
            audioViewHolder.statusText = (TextView) view.findViewById(R.id.item_timestamp);
            audioViewHolder.timeText = (TextView) view.findViewById(R.id.item_unread_count);
            view.setTag(audioViewHolder);
        } else {
        	audioViewHolder = (AudioViewHolder) view.getTag();
        }
        ImageBinder.loadImage(audioViewHolder.icon, getProfileImageUrl());
        audioViewHolder.icon.setOnClickListener(getProfileClickListener(activity));
        audioViewHolder.label.setText(getDisplayName());
        // Attaches a new listener on each bind, tied to this item.
        audioViewHolder.container.setOnClickListener(new ReplyClickListener(this));
        audioViewHolder.sizeText.setText(this.text);
        audioViewHolder.statusText.setText(ChatDateUtils.formatTime(this.readCount));
        // For example, 2 shows "2". A count of 0 hides the label but keeps its space.
        if (this.unreadCount > 0) {
            audioViewHolder.timeText.setVisibility(View.VISIBLE);
            audioViewHolder.timeText.setText(String.valueOf(this.unreadCount));
        } else {
            audioViewHolder.timeText.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public final void setReplyTarget(StringCallback replyTarget) {
        this.replyTarget = replyTarget;
    }
}
