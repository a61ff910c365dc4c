/*
 * Click callback for one country entry that returns that country's ISO code to the screen that
 * opened the list, then closes the list.
 */
package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.BaseRule;

final class CountryCodeResultClickListener implements View.OnClickListener {
    /**
     * Adapter whose activity field is the list screen that is given the result and finished.
     */
    private CountryCodesAdapter activity;
    private BaseRule country;

    CountryCodeResultClickListener(CountryCodesAdapter activity, BaseRule country) {
        this.activity = activity;
        this.country = country;
    }

    @Override
    public final void onClick(View v) {
        // The intent only carries data back through setResult, so naming PhoneNumberFormActivity
        // here does not start a new screen.
        final Intent intent = new Intent(this.activity.activity.getApplicationContext(), PhoneNumberFormActivity.class);
        // The ISO code is set as RESULT_OK data before finish, so the caller receives it once the
        // list closes.
        intent.putExtra("country", this.country.isoCode);
        this.activity.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.activity.finish();
    }
}
