/*
 * On a headset-unplugged notification, clears the wired-headset flag and re-applies the last
 * sensor decision held in nearby. A phone already held close therefore turns proximity back on.
 */
package com.kakao.talk.vox.manager;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class HeadsetUnpluggedHandler extends NotificationHandlerBase 
{
    final ProximitySensorManager manager;

    HeadsetUnpluggedHandler(final ProximitySensorManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(Message message) {
        manager.wiredHeadsetOn = false;
        manager.updateChatRoomProximity(manager.nearby);
    }
}
