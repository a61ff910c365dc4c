/*
 * Sets the drawable that a loader task stored in result as the background of the one button passed
 * in, such as the bot map button, instead of a fixed fragment field.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ButtonIconCallback extends ResultTask<Drawable> {
    final Button button;
    final MiniProfileFragment fragment;

    ButtonIconCallback(MiniProfileFragment fragment, Button button) {
        super();
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(button, result);
    }
}
