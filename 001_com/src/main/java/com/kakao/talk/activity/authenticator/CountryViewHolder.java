/*
 * Caches the name and dial code text views of one country row, so CountryListAdapter avoids
 * repeating findViewById when rows are recycled.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;

public final class CountryViewHolder {
	public TextView name;
	public TextView dialCode;

	public CountryViewHolder(View view) {
		this.name = (TextView) view.findViewById(R.id.country_name);
		this.dialCode = (TextView) view.findViewById(R.id.country_dialcode);
	}
}
