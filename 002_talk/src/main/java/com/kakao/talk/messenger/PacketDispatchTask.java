package com.kakao.talk.messenger;

import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.loco.Packet;

/**
 * Hands a MESSAGE or WELCOME packet for a room that is not open on to the main tabs, whose chat
 * badge then shows the new unread total.
 */
final class PacketDispatchTask implements Runnable {

    final ChatNotificationManager manager;

    final Packet packet;

    PacketDispatchTask(ChatNotificationManager chatNotificationManager, Packet packet) {
        this.manager = chatNotificationManager;
        this.packet = packet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainTabActivity.refresh();
    }
}
