/*
 * Finishes the chat friends picker with RESULT_OK and an isNewChatRoom extra set to false for the
 * caller.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;
import android.app.Activity;

final class FinishWithResultTask implements Runnable {
    final ChatFriendsPickerFragmentActivity activity;

    FinishWithResultTask(final ChatFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Intent data = new Intent();
        data.putExtra("isNewChatRoom", false);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
