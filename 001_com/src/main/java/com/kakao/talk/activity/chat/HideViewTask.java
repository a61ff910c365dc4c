/*
 * Runs on the UI thread, counts down the activity's pending animations and hides the emoticon
 * container once the count reaches zero.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class HideViewTask implements Runnable {
    final ChatRoomUiTask parent;

    HideViewTask(ChatRoomUiTask chatRoomUiTask) {
        this.parent = chatRoomUiTask;
    }

    @Override
    public final void run() {
        this.parent.activity.pendingAnimationCount--;
        // 8 is View.GONE, so a container that is already gone is left alone; a count still above
        // zero, as with 1 of 2 finished, keeps it shown.
        if (this.parent.activity.emoticonContainer.getVisibility() != 8 && this.parent.activity.pendingAnimationCount == 0) {
            this.parent.activity.emoticonContainer.setVisibility(View.GONE);
        }
    }
}
