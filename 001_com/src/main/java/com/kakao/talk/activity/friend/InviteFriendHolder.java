/*
 * Row holder for the invite list: contact name, subtitle and invite button, with a back reference
 * to the adapter.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.TextView;

final class InviteFriendHolder {
    TextView nameView;
    TextView subtitleView;

    Button button;
    final InviteFriendsAdapter parent;

    InviteFriendHolder(InviteFriendsAdapter parent) {
        this.parent = parent;
    }
}
