/*
 * Returns the tapped country to whoever started the picker: its country code goes into the
 * "country" extra of a RESULT_OK intent, then the picker finishes, so the caller receives the code
 * in onActivityResult.
 */
package com.kakao.talk.activity.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.util.BaseRule;

final class CountrySelectListener implements View.OnClickListener {
	final CountryListAdapter adapter;
	final BaseRule country;

	CountrySelectListener(CountryListAdapter adapter, BaseRule country) {
		this.adapter = adapter;
		this.country = country;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("country", this.country.countryCode);
		this.adapter.activity.setResult(Activity.RESULT_OK, intent);
		this.adapter.activity.finish();
	}
}
