/*
 * When run, sends the member list to observers under the key MessageSyncManager.logTag.
 */
package com.kakao.talk.plusfriend;

import java.util.List;

import com.kakao.skeleton.util.NotificationCenter;

final class MemberBroadcastRunnable implements Runnable {
    final List members;
    final MemberSyncTask task;

    MemberBroadcastRunnable(MemberSyncTask memberSyncTask, List list) {
        this.task = memberSyncTask;
        this.members = list;
    }

    @Override
    public final void run() {
        NotificationCenter.getInstance().notifyObservers(MessageSyncManager.logTag, this.members);
    }
}
