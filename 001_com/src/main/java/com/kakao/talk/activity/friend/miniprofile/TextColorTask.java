/*
 * Sets the owner's nicknameView text color from the ColorStateList in result when run, so result
 * must be filled first.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;

import com.kakao.talk.util.ResultTask;

final class TextColorTask extends ResultTask<ColorStateList> {
    final MiniProfileFragment owner;

    TextColorTask(MiniProfileFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.nicknameView.setTextColor(result);
    }
}
