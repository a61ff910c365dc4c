package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

/**
 * The install button: the theme is synced with the server, then applied (ThemeInfoCallback).
 */
final class ThemeInstallClickListener implements View.OnClickListener {
    final ItemStoreEndThemeInstallActivity activity;

    ThemeInstallClickListener(ItemStoreEndThemeInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.item != null) {
            ItemStoreEndThemeInstallActivity.access$1900(activity);
        }
    }
}
