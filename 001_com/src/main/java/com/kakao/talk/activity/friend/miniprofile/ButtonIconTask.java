/*
 * Result task that applies the Drawable in its inherited result field as the background of the
 * given Button through BaseCompatibility. result is read only inside run, so it must be assigned
 * before the task runs.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ButtonIconTask extends ResultTask<Drawable> {
    final Button button;
    final MiniProfileFragment owner;

    ButtonIconTask(MiniProfileFragment owner, Button button) {
        super();
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(button, result);
    }
}
