/*
 * Sets the loaded color state list as the text color of the single view it was given, which the
 * fragment passes as the status text view.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;
import android.widget.TextView;

import com.kakao.talk.util.ResultTask;

final class StatusTextColorCallback extends ResultTask<ColorStateList> {
    final MiniProfileFragment fragment;
    final TextView view;

    StatusTextColorCallback(MiniProfileFragment fragment, TextView view) {
        super();
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        view.setTextColor(result);
    }
}
