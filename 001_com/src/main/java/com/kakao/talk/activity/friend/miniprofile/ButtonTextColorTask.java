/*
 * Applies the ColorStateList held in the inherited result field as the text color of the button
 * bound at construction, so the text color can follow the button's state.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;
import android.widget.Button;

import com.kakao.talk.util.ResultTask;

final class ButtonTextColorTask extends ResultTask<ColorStateList> {
    final Button button;
    final FriendMiniProfileFragment fragment;

    ButtonTextColorTask(FriendMiniProfileFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void run() {
        this.button.setTextColor(this.result);
    }
}
