/*
 * Click handler bound to one font size option. Clicking passes that fixed FontSize to the
 * activity's selectFontSize, whichever view was clicked.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.plusfriend.FontSize;

final class FontSettingsClickListener implements View.OnClickListener {
    final FontSize font;
    final FontSettingsActivity activity;

    FontSettingsClickListener(final FontSettingsActivity activity, final FontSize font) {
        this.activity = activity;
        this.font = font;
    }

    @Override public void onClick(final View view) {
        FontSettingsActivity.selectFontSize(this.activity, this.font);
    }
}
