/*
 * Click callback that opens the country code list screen for a result.
 */
package com.kakao.talk.activity.registration;

import android.content.Intent;
import android.view.View;

final class CountryCodeClickListener implements View.OnClickListener {
    private PhoneNumberFormActivity activity;
    CountryCodeClickListener(PhoneNumberFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Pick a country code from the list
        final Intent intent = new Intent(this.activity.getApplicationContext(), CountryCodesListActivity.class);
        // Request code 100 comes back with the result, so whatever checks that code when the
        // result arrives must keep the same value.
        this.activity.startActivityForResult(intent, 100);
    }
}
