/*
 * Holds a Button and, when run, sets the Drawable stored in the inherited result field as that
 * button's background through BaseCompatibility. The result has to be set before run, or the
 * button gets whatever result holds then.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ButtonTextIconTask extends ResultTask<Drawable> {
    final Button button;
    final MiniProfileFragment owner;

    ButtonTextIconTask(MiniProfileFragment owner, Button button) {
        super();
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(button, result);
    }
}
