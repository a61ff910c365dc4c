/*
 * Sets the owner's phoneButton text color from the ColorStateList in result when run, so both must
 * be set before then.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;

import com.kakao.talk.util.ResultTask;

final class NameTextColorTask extends ResultTask<ColorStateList> {
    final MiniProfileFragment owner;

    NameTextColorTask(MiniProfileFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.phoneButton.setTextColor(result);
    }
}
