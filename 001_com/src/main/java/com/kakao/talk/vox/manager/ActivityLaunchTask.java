/*
 * Runnable that opens the chat room for the given user ids through the VoxCallController's
 * context, and tags the intent as launched from a voice call.
 */
package com.kakao.talk.vox.manager;

import android.content.Intent;

import com.kakao.talk.config.Constants;
import com.kakao.talk.util.IntentFactory;

final class ActivityLaunchTask implements Runnable {
    private final VoxCallController manager;
    private final int count;
    private final long[] userIds;

    ActivityLaunchTask(VoxCallController manager, int count, long[] userIds) {
        this.manager = manager;
        this.count = count;
        this.userIds = userIds;
    }

    @Override
    public final void run() {
        // A count of zero or less skips the launch entirely, so userIds is never read.
        if (this.count > 0) {
            Intent intent = IntentFactory.createChatRoomIntent(this.manager.context, this.userIds);
            intent.putExtra(Constants.EXTRA_FROM_VOX_CALL, true);
            this.manager.context.startActivity(intent);
        }
    }
}
