package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ButtonTextIconTask extends ResultTask<Drawable> {
    final Button button;
    final MiniProfileFragment owner;

    ButtonTextIconTask(MiniProfileFragment miniprofilefragment, Button button1) {
        super();
        owner = miniprofilefragment;
        button = button1;
    }

    @Override
    public final void run() {
        // Despite the name, this sets the result as the background and touches neither text nor
        // icon.
        BaseCompatibility.getInstance().setBackground(button, result);
    }
}
