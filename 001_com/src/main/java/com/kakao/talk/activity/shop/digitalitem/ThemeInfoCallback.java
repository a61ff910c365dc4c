package com.kakao.talk.activity.shop.digitalitem;

import android.os.Handler;
import android.os.Message;

/**
 * The theme was synced with the server after the install button: the installed theme is applied
 * and the screen closes.
 */
final class ThemeInfoCallback extends Handler {
    final ItemStoreEndThemeInstallActivity activity;

    ThemeInfoCallback(ItemStoreEndThemeInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ItemStoreEndThemeInstallActivity.access$1600(activity);
        activity.finish();
    }
}
