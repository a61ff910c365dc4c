/*
 * Looks up the row view's R.id.textView once at construction and keeps it for reuse.
 */
package com.kakao.talk.activity.scheduler;

import android.view.View;
import android.widget.TextView;
import com.kakao.talk.R;

public final class ScheduleTextViewHolder {
    public TextView textView;

    public ScheduleTextViewHolder(View view) {
        this.textView = (TextView)view.findViewById(R.id.textView);
    }
}
