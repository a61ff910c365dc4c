package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

/**
 * The cancel button of the theme download screen: closes it without installing.
 */
final class ThemeDownloadCancelClickListener implements View.OnClickListener {
    final ItemStoreEndThemeDownloadActivity activity;

    ThemeDownloadCancelClickListener(ItemStoreEndThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
