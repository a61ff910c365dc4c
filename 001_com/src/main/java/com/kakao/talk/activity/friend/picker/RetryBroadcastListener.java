package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.resend.MessageSender;

import java.util.List;

/**
 * "Retry" on the broadcast result: the message goes again to the receivers that did not get it,
 * with the attachment of the first send.
 */
final class RetryBroadcastListener implements Runnable {
    final BaseBroadcastFriendsPickerActivity activity;
    final MessageSender sender;

    RetryBroadcastListener(BaseBroadcastFriendsPickerActivity activity, MessageSender sender) {
        this.activity = activity;
        this.sender = sender;
    }

    @Override
    public final void run() {
        List<Long> remaining = sender.getRemainingIds();
        long[] ids = new long[remaining.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = remaining.get(i);
        }
        activity.startWithUsersAndForward(ids, sender);
    }
}
