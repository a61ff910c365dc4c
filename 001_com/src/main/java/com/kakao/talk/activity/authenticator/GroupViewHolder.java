/*
 * Caches the title text view of one country group row for reuse in
 * CountryListAdapter.getGroupView.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;

public final class GroupViewHolder {
	public TextView title;

	public GroupViewHolder(View view) {
		this.title = (TextView) view.findViewById(R.id.country_group);
	}
}
