/*
 * Header row holder for the invite list: the title text, the section layout that the adapter
 * hides, and the owning adapter.
 */
package com.kakao.talk.activity.friend;

import android.widget.LinearLayout;
import android.widget.TextView;

final class InviteSectionHolder {
    public TextView titleView;
    public LinearLayout sectionLayout;

    final InviteFriendsAdapter parent;

    InviteSectionHolder(InviteFriendsAdapter parent) {
        this.parent = parent;
    }
}
