package com.kakao.talk.activity.scheduler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up a row's title, subtitle and icons. The subtitle text and icon start hidden.
 */
public final class ScheduleViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public ImageView titleIcon;
    public ImageView subtitleIcon;

    public ScheduleViewHolder(View view) {
        titleText = (TextView) view.findViewById(2131230744);
        titleIcon = (ImageView) view.findViewById(2131230743);
        subtitleText = (TextView) view.findViewById(2131230906);
        // Visibility 8 is GONE, so the subtitle takes no space until a caller shows it.
        subtitleText.setVisibility(8);
        subtitleIcon = (ImageView) view.findViewById(2131231084);
        subtitleIcon.setVisibility(8);
    }
}
