/*
 * Looks up and prepares the views of one voter row for VoterListAdapter. viewType records the
 * group the row was built for, so a recycled row from another group can be detected.
 */
package com.kakao.talk.activity.vote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;

public final class VoterChildViewHolder {
    public TextView nameView;
    public ImageView profileView;
    public int viewType;
    public TextView subtitleView;
    public ImageView checkView;

    public VoterChildViewHolder(View view, int viewType) {
        this.nameView = (TextView) view.findViewById(R.id.profile_name);
        this.profileView = (ImageView)view.findViewById(R.id.profile_image);
        this.viewType = viewType;
        this.subtitleView = (TextView) view.findViewById(R.id.profile_message);
        // subtitleView and checkView are used without a null check, so every layout passed here
        // must contain profile_message and profile_status_icon.
        this.subtitleView.setVisibility(View.GONE);
        this.checkView = (ImageView)view.findViewById(R.id.profile_status_icon);
        this.checkView.setVisibility(View.GONE);
        // A voter row of vote_choice_item hides the vote list's show voters and select, which
        // only the vote list wires.
        for (int id : new int[] { R.id.vote_choice_item, R.id.vote_choice_check_box }) {
            View control = view.findViewById(id);
            // The null check is needed because only some row layouts contain these ids.
            if (control != null) {
                control.setVisibility(View.GONE);
            }
        }
    }
}
