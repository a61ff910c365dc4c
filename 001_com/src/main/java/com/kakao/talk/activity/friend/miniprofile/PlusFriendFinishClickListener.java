/*
 * Click handler that only finishes the host activity; it sets no result and changes no owner
 * state.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;

final class PlusFriendFinishClickListener implements android.view.View.OnClickListener {
    final MiniProfileFragment owner;

    PlusFriendFinishClickListener(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.getActivity().finish();
    }
}
