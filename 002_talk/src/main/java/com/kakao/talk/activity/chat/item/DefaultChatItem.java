/*
 * Fills one chat room list row from a room and a chat log: its title, creation time and unread
 * count. A recycled row is reused only when it still carries its view holder.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.view.ChatItemView;

public final class DefaultChatItem extends ChatItemView {
    private String title;
    private int timestamp;
    private int unreadCount;

    public DefaultChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final View getView(Activity context, View convertView) {
        // The fields are refreshed only when both room and log are set; otherwise the row shows
        // the values from an earlier call, or zero time and no count.
        if (chatLog != null && chatRoom != null) {
            // A log of undefined message type shows the placeholder title instead of its message
            // text.
            if (chatLog.getMessageType() == MessageType.UNDEFINED) {
                title = GlobalApplication.getInstance().getString(R.string.title_for_empty);
            } else {
                title = chatLog.getMessage();
            }

            timestamp = chatLog.getCreatedAt();
            // The count is the room's watermark position for this log id, and the badge shows only
            // when it is positive.
            unreadCount = chatRoom.getWatermarkPosition(chatLog.getLogId());
        }

        DefaultItemViewHolder holder;
        // A recycled view whose tag holds no holder can't be reused, so a new row is inflated and
        // its holder is stored as the tag.
        if (convertView == null || (convertView != null && convertView.getTag() == null)) {
            View vg = context.getLayoutInflater().inflate(R.layout.chatroom_item, null);

            holder = new DefaultItemViewHolder();
            holder.primary = (TextView)vg.findViewById(R.id.title);
            holder.secondary = (TextView)vg.findViewById(R.id.timestamp);
            holder.tertiary = (TextView)vg.findViewById(R.id.unread_count);
            vg.setTag(holder);

            convertView = vg;
        } else {
            holder = (DefaultItemViewHolder)convertView.getTag();
        }

        setMessageText(context, holder.primary, title);

        holder.secondary.setText(ChatDateUtils.formatDate(timestamp));

        if (unreadCount > 0) {
            holder.tertiary.setVisibility(View.VISIBLE);
            holder.tertiary.setText(String.valueOf(unreadCount));
        } else {
            // INVISIBLE keeps the badge's space, so rows with and without a count keep the same
            // layout.
            holder.tertiary.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
