/*
 * Opens the terms page in SimpleWebDelegateActivity when the terms link is tapped; UrlFactory
 * picks the URL from the country ISO held in the terms activity's database.
 */
package com.kakao.talk.activity.media.location;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.url.UrlFactory;

final class TermsLinkClickListener implements View.OnClickListener {
    final LocationServiceTermsActivity termsActivity;

    TermsLinkClickListener(LocationServiceTermsActivity activity) {
        termsActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(termsActivity.activity, SimpleWebDelegateActivity.class);
        intent.putExtra("EXTRA_URL", UrlFactory.getTermsUrl(termsActivity.database.getCountryIso()));
        termsActivity.startActivity(intent);
    }
}
