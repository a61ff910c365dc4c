/*
 * Result task for one Button. When run, it passes the Drawable in its inherited result field to
 * BaseCompatibility.setBackground for that button. result is read only at run time, so whoever
 * fills it must do so before running the task.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class PlusFriendButtonBackgroundTask extends ResultTask<Drawable> {
    final Button button;
    final MiniProfileFragment owner;

    PlusFriendButtonBackgroundTask(MiniProfileFragment owner, Button button) {
        super();
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(button, result);
    }
}
