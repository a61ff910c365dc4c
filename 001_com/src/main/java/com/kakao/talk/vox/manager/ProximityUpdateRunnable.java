/*
 * Runs on the chat room's UI thread. It copies the near reading into proximityOn, forces it to
 * false while the call is DISCONNECTED or a wired headset is on, then sets the activity's
 * fullscreen to match. For example, near true with a headset on gives fullscreen false.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.activity.chat.ChatRoomActivity;

final class ProximityUpdateRunnable implements Runnable
{
    final ProximitySensorManager manager;
    final boolean near;
    final ChatRoomActivity activity;

    ProximityUpdateRunnable(ProximitySensorManager manager, boolean near, ChatRoomActivity activity) {
        this.manager = manager;
        this.near = near;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.proximityOn = near;
        if ((VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED) || (manager.wiredHeadsetOn))
        {
            manager.proximityOn = false;
        }

        activity.setFullscreen(manager.proximityOn);
    }
}
