/*
 * Click listener that ThemeListAdapter sets on the NO_CUSTOM_THEME placeholder row; it holds that
 * adapter.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class NoCustomThemeClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;

    NoCustomThemeClickListener(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
