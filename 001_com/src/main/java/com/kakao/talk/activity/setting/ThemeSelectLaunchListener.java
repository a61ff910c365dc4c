/*
 * Opens the item store at the notice detail URL, then finishes the theme selection activity so it
 * leaves the back stack.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;

final class ThemeSelectLaunchListener implements View.OnClickListener {
    final ThemeSelectActivity activity;

    ThemeSelectLaunchListener(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = IntentFactory.createItemStoreWithIdIntent(this.activity.activity, UrlFactory.getNoticeDetailUrl());
        this.activity.startActivity(intent);
        // Finishing right after startActivity still lets the store screen open.
        this.activity.finish();
    }
}
