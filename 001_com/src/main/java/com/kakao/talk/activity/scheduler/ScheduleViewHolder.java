/*
 * Looks up a row's title and subtitle text and icon views once by id and keeps them in public
 * fields; both subtitle views start hidden (GONE), so callers must make them visible to show them.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ScheduleViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public ImageView titleIcon;
    public ImageView subtitleIcon;

    public ScheduleViewHolder(View view) {
        titleText = (TextView) view.findViewById(R.id.name_view_2);
        titleIcon = (ImageView) view.findViewById(R.id.icon_view_2);
        subtitleText = (TextView) view.findViewById(R.id.subtitle_text_2);
        subtitleText.setVisibility(View.GONE);
        subtitleIcon = (ImageView) view.findViewById(R.id.subtitle_icon);
        subtitleIcon.setVisibility(View.GONE);
    }
}
