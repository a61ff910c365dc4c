/*
 * Notification handler that switches the manager's audio router to speakerphone when a router
 * exists; with no router the message is ignored.
 */
package com.kakao.talk.vox.manager;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ReadyTask extends NotificationHandlerBase
{
    final VoxManager manager;

    ReadyTask(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(Message message) {
        if (manager.audioRouter != null)
        {
            manager.audioRouter.setSpeakerphone(true);
        }
    }
}
