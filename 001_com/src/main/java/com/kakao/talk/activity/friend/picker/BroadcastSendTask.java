/*
 * Resends to the recipients that a MessageSender has not yet reached: it copies the remaining ids
 * into a long array, unboxing each Long, and passes them with the same request to
 * startWithUsersAndForward.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.resend.MessageSender;

import java.util.List;

final class BroadcastSendTask implements Runnable {
    final BaseBroadcastFriendsPickerActivity activity;
    final MessageSender request;

    BroadcastSendTask(final BaseBroadcastFriendsPickerActivity activity, final MessageSender request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void run() {
        final List<Long> remainingIds = request.getRemainingIds();
        final long[] ids = new long[remainingIds.size()];
        // An empty remaining list still calls startWithUsersAndForward, with an empty array.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = remainingIds.get(i);
        }
        activity.startWithUsersAndForward(ids, request);
    }
}
