/*
 * Runnable that finishes the gift friends picker activity.
 */
package com.kakao.talk.activity.friend.picker;

final class GiftFinishTask implements Runnable {
    final GiftFriendsPickerFragmentActivity activity;

    GiftFinishTask(final GiftFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
