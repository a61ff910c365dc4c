/*
 * Saves the chosen background color and closes the screen with RESULT_OK. The save runs first, so
 * the caller only sees OK after the color is stored.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.view.View;

final class BgcolorSaveClickListener implements View.OnClickListener {
    final BgcolorSettingActivity activity;

    BgcolorSaveClickListener(BgcolorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BgcolorSettingActivity.saveSelectedColor(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
