/*
 * Chat row that shows its message's date as a feed item, with no click or long-click handling.
 * getView inflates or reuses a themed row. onViewBound takes the start of the message's day and
 * formats it with weekday, date and year through DateUtils, using the application context.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.DateTimeUtils;

import java.util.Calendar;

public final class DateChatItem extends ChatItemView {
    public DateChatItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    public final int getViewType() {
        return ChatMessageType.ChatDateMessage.getCode();
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        View result;
        // Reuse requires a tag. A new row gets a DateChatItemViewHolder whose bubble and text view
        // are themed.
        if (convertView != null && convertView.getTag() != null) {
            convertView.getTag();
            return convertView;
        } else {
            result = activity.getLayoutInflater().inflate(R.layout.date_chat_item, null);
            DateChatItemViewHolder viewHolder = new DateChatItemViewHolder();
            viewHolder.bubbleContainer = (ViewGroup)result.findViewById(R.id.chat_date_bubble_container);
            viewHolder.messageView =     (TextView)result.findViewById(R.id.subtitle_text_2);
            applyTheme(viewHolder.bubbleContainer, new TextView[] { viewHolder.messageView });
            result.setTag(viewHolder);
            return result;
        }
    }

    @Override
    protected final void prepare(Activity activity) {

    }

    @Override
    protected final View.OnClickListener getClickListener(Activity activity) {
        return null;
    }

    @Override
    protected final ChatItemType getCategory() {
        return ChatItemType.Feed;
    }

    @Override
    protected final void onViewBound(Activity activity, View view) {
        DateChatItemViewHolder viewHolder = (DateChatItemViewHolder)view.getTag();
        // Any creation time within the same day maps to the same start-of-day value, so those
        // messages share one label. DateUtils formats it for the device locale.
        Calendar cal = DateTimeUtils.getStartOfDay(this.message.getCreatedAt());
        String formatedDate = DateUtils.formatDateTime(GlobalApplication.getInstance(), cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        viewHolder.messageView.setText(formatedDate);
    }

    @Override
    protected final View.OnLongClickListener createLongClickListener(Activity activity) {
        return null;
    }
}
