/*
 * Date separator row with view type 0. It inflates chat_item_date once per recycled view and keeps
 * a SingleTextViewHolder in the view's tag. It sets the title to the chat log's creation date, or
 * to an empty string when there is no chat log.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.ChatDateUtils;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.view.ChatItemView;

import java.util.Calendar;

public final class DateItem extends ChatItemView {
    public DateItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final View getView(Activity context, View convertView) {
        SingleTextViewHolder holder;
        // Views without a tag are inflated fresh, since the holder comes from the tag.
        if (convertView == null || (convertView != null && convertView.getTag() == null)) {
            View vg = context.getLayoutInflater().inflate(R.layout.chat_item_date, null);
            holder = new SingleTextViewHolder();
            holder.text = (TextView)vg.findViewById(R.id.title);
            vg.setTag(holder);

            convertView = vg;
        } else {
            holder = (SingleTextViewHolder)convertView.getTag();
        }

        String dateFormat;
        if (chatLog == null) {
            // The empty text still overwrites whatever a recycled view showed before.
            dateFormat = "";
        } else {
            // The creation time goes through ChatDateUtils.toCalendar. The platform formatter then
            // shows date, year and weekday for the device locale.
            Calendar calendar = ChatDateUtils.toCalendar(chatLog.getCreatedAt());
            dateFormat = DateUtils.formatDateTime(GlobalApplication.getInstance(), calendar.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
        }

        holder.text.setText(dateFormat);
        // Returns the newly inflated view when one was made, otherwise the reused one.
        return convertView;
    }
}
