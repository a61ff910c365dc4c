/*
 * Cancel listener for a friends-list dialog; onCancel has an empty body, so cancelling starts no
 * further work.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final FriendsListActivity activity;

    DialogCancelListener(final FriendsListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onCancel(final DialogInterface dialog) {
    }
}
