/*
 * Handles a tap on the terms link of the about screen. It records the page id with PageTracker,
 * then opens SimpleWebDelegateActivity with EXTRA_URL set to the terms HTML URL, which is built
 * from the device key held in the about activity's database.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.url.UrlFactory;

final class AboutWebLinkListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutWebLinkListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PageTracker.getInstance().enqueuePageId("S005");
        Intent intent = new Intent(this.activity.activity, SimpleWebDelegateActivity.class);
        intent.putExtra("EXTRA_URL", UrlFactory.getTermsHtmlUrl(this.activity.database.getDeviceKey()));
        this.activity.startActivity(intent);
    }
}
