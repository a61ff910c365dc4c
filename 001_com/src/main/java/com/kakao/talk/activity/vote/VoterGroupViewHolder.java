/*
 * Holds the section title view of a voter list header row.
 */
package com.kakao.talk.activity.vote;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;

public final class VoterGroupViewHolder {
    public TextView titleView;

    public VoterGroupViewHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.friends_section_title);
    }
}
