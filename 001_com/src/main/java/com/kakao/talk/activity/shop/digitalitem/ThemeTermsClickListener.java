/*
 * Opens the theme terms page when the terms link is clicked, by sending a view intent to whatever
 * app handles web links.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.talk.url.UrlFactory;

/**
 * The terms link: the terms page opens in the browser.
 */
final class ThemeTermsClickListener implements View.OnClickListener {
    final ItemStoreEndThemeInstallActivity activity;

    ThemeTermsClickListener(ItemStoreEndThemeInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each click builds a fresh intent from UrlFactory's terms URL; the install screen stays
        // under the opened page.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlFactory.getTermsPageUrl())));
    }
}
