/*
 * Chat row with view type 9 that shows a file message from the chat log's JSON attachment. The
 * action layout is inflated once per recycled view. Each bind reads the file name and size, the
 * creation time and the unread count, then fills the holder. Taps go to a JsonMessageClickListener
 * built for this item, and setListener stores a callback on the item, null until set.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMessageItem extends BaseChatItem {
    /**
     * Parsed in getView; package-visible, unlike the other parsed values.
     */
    String fileName;
    StringCallback listener = null;
    private int timestamp;
    private int count;
    private String fileSize;

    public JsonMessageItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return 9;
    }

    @Override
    public final View getView(Activity context, View convertView) {
        ItemHolder holder;
        if (convertView == null || (convertView != null && convertView.getTag() == null)) {
            View vg = context.getLayoutInflater().inflate(R.layout.chat_item_action, null);

            holder = new ItemHolder();
            holder.container = vg.findViewById(R.id.info_tab_container);
            // The view with id timestamp becomes titleText and receives the formatted creation
            // time.
            holder.titleText = (TextView)vg.findViewById(R.id.timestamp);
            holder.subtitleText = (TextView)vg.findViewById(R.id.subtitle_text);
            holder.countText = (TextView)vg.findViewById(R.id.unread_count);
            vg.setTag(holder);

            convertView = vg;
        } else {
            holder = (ItemHolder)convertView.getTag();
        }

        // With a null chat log or room these fields keep their earlier values, which start as 0
        // and null.
        if (chatLog != null && chatRoom != null) {
            try {
                String attachment = chatLog.getAttachment();
                if (attachment != null) {
                    // If FILE_SIZE is missing after FILE_NAME was read, fileName is updated while
                    // fileSize keeps its old value; the error is only logged.
                    JSONObject jsonObj = new JSONObject(attachment);
                    fileName = jsonObj.getString(PrefKeys.FILE_NAME);
                    fileSize = jsonObj.getString(PrefKeys.FILE_SIZE);
                }
            } catch (JSONException e) {
                Logger.errorStack(e);
            }
            timestamp = chatLog.getCreatedAt();
            count = chatRoom.getWatermarkPosition(chatLog.getLogId());
        }

        // A new listener is attached on each bind, replacing the one from any row this view showed
        // earlier.
        holder.container.setOnClickListener(new JsonMessageClickListener(this));
        holder.titleText.setText(ChatDateUtils.formatDate(timestamp));
        holder.subtitleText.setText(fileSize);

        // The unread badge shows only for a positive watermark position; zero or below hides it
        // but keeps its layout space.
        if (count > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(String.valueOf(count));
        } else {
            holder.countText.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public final void setListener(StringCallback listener) {
        this.listener = listener;
    }
}
