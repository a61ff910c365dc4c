/*
 * Sets the drawable held in the inherited result field as the background of the button passed to
 * the constructor, going through BaseCompatibility's setBackground, so one task instance serves
 * one button.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ButtonBackgroundTask extends ResultTask<Drawable> {
    final Button button;
    final FriendMiniProfileFragment fragment;

    ButtonBackgroundTask(FriendMiniProfileFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(this.button, this.result);
    }
}
