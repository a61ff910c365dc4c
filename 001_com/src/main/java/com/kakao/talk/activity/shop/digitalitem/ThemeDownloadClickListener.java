package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.skeleton.application.BaseGlobalApplication;

import java.io.File;

/**
 * The install button: the item is stored, then the downloaded theme package is handed to the
 * system installer (request code 0; onActivityResult checks that the package is installed).
 */
final class ThemeDownloadClickListener implements View.OnClickListener {
    final ItemStoreEndThemeDownloadActivity activity;

    ThemeDownloadClickListener(ItemStoreEndThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ItemStoreEndThemeDownloadActivity.access$1800(activity);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(activity.themeFilePath)), "application/vnd.android.package-archive");
        BaseGlobalApplication.getInstance().setLocked(true);
        activity.startActivityForResult(intent, 0);
    }
}
