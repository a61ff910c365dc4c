/*
 * Adds the date and time lines, the type and status icons, and the clickable status area to the
 * base chat view holder.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ScheduleViewHolder extends ChatItemViewHolder {
    TextView dateText;
    ImageView statusIcon;
    View statusContainer;
    TextView timeText;
    ImageView typeIcon;

    protected ScheduleViewHolder() {
    }
}
