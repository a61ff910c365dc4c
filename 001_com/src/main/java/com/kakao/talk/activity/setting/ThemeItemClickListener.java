/*
 * Click listener that ThemeListAdapter attaches to each newly inflated theme row; it holds that
 * adapter.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class ThemeItemClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;

    ThemeItemClickListener(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
