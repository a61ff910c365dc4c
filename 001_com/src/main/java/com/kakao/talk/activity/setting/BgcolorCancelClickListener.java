/*
 * Closes the background color screen when cancel is pressed, without saving or setting a result
 * here.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class BgcolorCancelClickListener implements View.OnClickListener {
    final BgcolorSettingActivity activity;

    BgcolorCancelClickListener(BgcolorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
