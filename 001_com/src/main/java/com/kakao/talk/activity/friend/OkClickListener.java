/*
 * Forwards each click, with the clicked view, to the edit activity's onOkClick.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final FriendEditNameActivity activity;

    OkClickListener(FriendEditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.onOkClick(view);
    }
}
