/*
 * Deferred background setter for one Button. Some other code fills the inherited result field with
 * a Drawable and then runs the task, and run passes that Drawable to
 * BaseCompatibility.setBackground. run reads result only when called, so it must be filled before
 * then.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ButtonFrameTask extends ResultTask<Drawable> {

    final Button button;
    final MiniProfileFragment owner;

    ButtonFrameTask(MiniProfileFragment owner, Button button) {
        super();
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(button, result);
    }
}
