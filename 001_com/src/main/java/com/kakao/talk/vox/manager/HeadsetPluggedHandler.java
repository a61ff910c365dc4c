/*
 * On a headset-plugged notification, records that a wired headset is on and sends false to the
 * chat room proximity update, whatever the sensor reads.
 */
package com.kakao.talk.vox.manager;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class HeadsetPluggedHandler extends NotificationHandlerBase {
	final ProximitySensorManager manager;

    HeadsetPluggedHandler(ProximitySensorManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(Message message) {
        manager.wiredHeadsetOn = true;
        manager.updateChatRoomProximity(false);
    }
}
