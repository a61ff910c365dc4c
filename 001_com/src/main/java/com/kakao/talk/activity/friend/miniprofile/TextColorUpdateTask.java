/*
 * Applies the ColorStateList held in the inherited result to the fragment's name text, so result
 * must be set before run.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;

import com.kakao.talk.util.ResultTask;

final class TextColorUpdateTask extends ResultTask<ColorStateList> {
	final FriendMiniProfileFragment fragment;

    TextColorUpdateTask(FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void run() {
        this.fragment.nameText.setTextColor(this.result);
    }
}
