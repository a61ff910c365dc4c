/*
 * Each instance is bound to one ChatBgColor. A click makes that color the activity's currentColor
 * and redraws the selection, but nothing is stored until save.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.appmanager.ChatBgColor;

final class BgcolorSelectListener implements View.OnClickListener {
    final ChatBgColor color;
    final BgcolorSettingActivity activity;

    BgcolorSelectListener(BgcolorSettingActivity activity, ChatBgColor color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public final void onClick(View v) {
        activity.currentColor = color;
        activity.refreshColorSelection();
    }
}
