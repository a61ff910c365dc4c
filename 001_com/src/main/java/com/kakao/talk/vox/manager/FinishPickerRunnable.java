/*
 * Runnable that, when run, finishes the activity stored in the given picker's activity field.
 */
package com.kakao.talk.vox.manager;

final class FinishPickerRunnable implements Runnable
{
    final GroupcallFriendsPickerFragmentActivity activity;

    FinishPickerRunnable(GroupcallFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.activity.finish();
    }
}
