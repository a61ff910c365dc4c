package com.kakao.talk.activity.shop.digitalitem;

import android.content.pm.PackageInfo;

/**
 * Reads the package name of the downloaded theme archive, which the install check after the
 * system installer compares against. An unreadable archive keeps the name from the intent.
 */
final class ThemeDownloadTask implements Runnable {
    final ItemStoreEndThemeDownloadActivity activity;

    ThemeDownloadTask(ItemStoreEndThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PackageInfo info = activity.getPackageManager().getPackageArchiveInfo(activity.themeFilePath, 0);
        if (info != null && info.packageName != null) {
            activity.packageName = info.packageName;
        }
    }
}
