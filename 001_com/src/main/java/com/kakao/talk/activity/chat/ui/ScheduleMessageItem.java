/*
 * Renders a chat row for a schedule message held as a CallResultMessage. Subclasses supply only
 * the view type and category. prepare stores the raw message as fallback text. getView inflates or
 * reuses a row tagged with a ScheduleViewHolder, binds the text, fills the date and time lines
 * from the start time, colors them by view type, and then picks the type icon and status icon
 * visibility by result type. Taps on the status area go to a ScheduleItemClickListener created on
 * every bind.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.scheduler.ScheduleDateFormatter;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.CallResultMessage;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;

import java.util.Date;

public abstract class ScheduleMessageItem extends ChatItemView {
    public ScheduleMessageItem(ChatRoom chatRoom, ChatLog chatLog) {
        super(chatRoom, chatLog);
    }

    @Override
    protected final void prepare(Activity activity) {
        // Both prepare and getView cast message to CallResultMessage, so every item of this class
        // must wrap one or a ClassCastException is thrown.
        setFallbackText(((CallResultMessage) this.message).getRawMessage());
    }

    @Override
    protected final OnClickListener getClickListener(Activity activity) {
        // No item-level listener; the clickable status area gets its ScheduleItemClickListener
        // inside getView instead.
        return null;
    }

    @Override
    public final View getView(Activity activity, View convertView) {
        CallResultMessage callResultMessage;
        ScheduleViewHolder holder;
        // A row is inflated when there is nothing to recycle or the recycled view has no tag. A
        // tagged recycled view is assumed to hold a ScheduleViewHolder and is cast without a
        // check.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflateView(activity, R.layout.schedule_message_item, R.layout.schedule_message_item_2);
            ScheduleViewHolder newHolder = new ScheduleViewHolder();
            newHolder.profileImage = (ImageView) convertView.findViewById(R.id.icon_view_2);
            newHolder.nicknameView = (TextView) convertView.findViewById(R.id.nickname_view_2);
            newHolder.timeView = (TextView) convertView.findViewById(R.id.time_text);
            newHolder.countView = (TextView) convertView.findViewById(R.id.count_view_2);
            newHolder.infoBox = (ViewGroup) convertView.findViewById(R.id.info_box_2);
            newHolder.messageView = (TextView) convertView.findViewById(R.id.subtitle_text_2);
            newHolder.bubbleContainer = (ViewGroup) convertView.findViewById(R.id.bubble_container_2);
            // Bubble styling runs only on newly inflated rows; a recycled row keeps the styling
            // applied when it was created.
            applyBubbleStyle(newHolder);
            newHolder.statusContainer = convertView.findViewById(R.id.status_container);
            newHolder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            newHolder.dateText = (TextView) convertView.findViewById(R.id.date_text);
            newHolder.timeText = (TextView) convertView.findViewById(R.id.time_text_2);
            newHolder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon_2);
            // The tag lets later binds skip inflation and every findViewById lookup above.
            convertView.setTag(newHolder);
            callResultMessage = (CallResultMessage) this.message;
            holder = newHolder;
        } else {
            callResultMessage = (CallResultMessage) this.message;
            holder = (ScheduleViewHolder) convertView.getTag();
        }
        // Recreated on every bind, because a recycled row may now show a different message.
        holder.statusContainer.setOnClickListener(new ScheduleItemClickListener(this, callResultMessage, activity));
        holder.messageView.setTag(convertView);
        bindListeners(activity, holder.messageView);
        setText(holder.messageView, getFallbackText());
        // Without a start time the date and time lines are not touched, so a recycled row keeps
        // the previous message's text there.
        if (callResultMessage.getStartTime() != null) {
            // Result type 4 shows a relative-duration label on the date line instead of a
            // formatted date.
            if (4 == callResultMessage.getResultType()) {
                TextView textView = holder.dateText;
                StringBuilder stringBuilder = new StringBuilder();
                Date startTime = callResultMessage.getStartTime();
                Date endTime = callResultMessage.getEndTime();
                String durationText = null;
                // time is start minus end in milliseconds, and the first threshold it fits wins:
                // 300000 is 5 minutes, 900000 is 15, 1800000 is 30, 3600000 is 1 hour, 7200000 is
                // 2 hours, 86400000 is 1 day and 172800000 is 2 days. Example: start 10:00 and end
                // 09:40 give 1200000, which picks schedule_message_get_view_3. A zero or negative
                // difference picks the first label.
                long time = startTime.getTime() - endTime.getTime();
                if (time <= 300000) {
                    durationText = GlobalApplication.getInstance2().getResources().getString(R.string.schedule_message_get_view);
                } else if (time <= 900000) {
                    durationText = GlobalApplication.getInstance2().getResources().getString(R.string.schedule_message_get_view_2);
                } else if (time <= 1800000) {
                    durationText = GlobalApplication.getInstance2().getResources().getString(R.string.schedule_message_get_view_3);
                } else if (time <= 3600000) {
                    durationText = GlobalApplication.getInstance2().getResources().getString(R.string.schedule_message_get_view_4);
                } else if (time <= 7200000) {
                    durationText = GlobalApplication.getInstance2().getResources().getString(R.string.schedule_message_get_view_5);
                } else if (time <= 86400000) {
                    durationText = GlobalApplication.getInstance2().getResources().getString(R.string.schedule_message_get_view_6);
                } else if (time <= 172800000) {
                    durationText = GlobalApplication.getInstance2().getResources().getString(R.string.schedule_message_get_view_7);
                }
                textView.setText(stringBuilder.append(durationText).append("").toString());
            } else {
                // Other result types show the formatted start date; 65560 is passed as the
                // formatter's flags.
                holder.dateText.setText(ScheduleDateFormatter.formatDateTimeWithFlags(activity, callResultMessage.getStartTime().getTime(), 65560));
            }
            // The time line joins formatDateShortOrLong and formatTimeUpper output for the same
            // start time with one space.
            holder.timeText.setText(ScheduleDateFormatter.formatDateShortOrLong(activity, callResultMessage.getStartTime().getTime(), 1) + " " + ScheduleDateFormatter.formatTimeUpper(activity, callResultMessage.getStartTime().getTime()));
        }
        // Code 55 uses the theme's my-message font color and 56 the other-message color. Any other
        // code matches neither case and leaves the colors as they were.
        switch (ChatMessageType.fromCode(getViewType())) {
            case ChatLocalUserSchedule:
                holder.dateText.setTextColor(this.themeConfig.getColor(ThemeResource.CHATROOM_MY_MESSAGE_FONT_COLOR));
                holder.timeText.setTextColor(this.themeConfig.getColor(ThemeResource.CHATROOM_MY_MESSAGE_FONT_COLOR));
                break;
            case ChatOtherUserSchedule:
                holder.dateText.setTextColor(this.themeConfig.getColor(ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
                holder.timeText.setTextColor(this.themeConfig.getColor(ThemeResource.CHATROOM_OTHER_MESSAGE_FONT_COLOR));
                break;
        }
        // Reset on every bind because result type 3 below hides the icon, and a recycled row would
        // otherwise stay hidden.
        holder.statusIcon.setVisibility(View.VISIBLE);
        // Types 1 and 4 share an icon. Type 3 also replaces the theme colors set above with
        // schedule_date_text_color, so this switch must run after the color switch.
        switch (callResultMessage.getResultType()) {
            case 1:
            case 4:
                holder.typeIcon.setImageResource(R.drawable.schedule_message_type_icon_img_2);
                return convertView;
            case 2:
                holder.typeIcon.setImageResource(R.drawable.schedule_message_type_icon_img_3);
                return convertView;
            case 3:
                holder.typeIcon.setImageResource(R.drawable.schedule_message_type_icon_img);
                holder.dateText.setTextColor(GlobalApplication.getInstance2().getResources().getColor(R.color.schedule_date_text_color));
                holder.timeText.setTextColor(GlobalApplication.getInstance2().getResources().getColor(R.color.schedule_date_text_color));
                holder.statusIcon.setVisibility(View.INVISIBLE);
                return convertView;
            default:
                return convertView;
        }
    }
}
