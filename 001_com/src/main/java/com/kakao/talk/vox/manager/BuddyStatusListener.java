/*
 * Receives buddy status lists from the native layer and hands each list to the manager's event
 * handler as message 25, so the list is handled on that handler's thread.
 */
package com.kakao.talk.vox.manager;

import com.kakao.vox.jni.BuddyStatus;
import com.kakao.vox.jni.IVBuddyStatusListener;

import java.util.List;

final class BuddyStatusListener implements IVBuddyStatusListener {
	final VoxManager manager;

    BuddyStatusListener(VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public void OnBuddyStatusChaged(List<BuddyStatus> statusList) {
        manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(25, statusList));
    }
}
