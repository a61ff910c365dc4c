/*
 * List adapter that shows the preview activity's names list, one string per row in the
 * single-label layout.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kakao.talk.R;

final class PhoneNumberAdapter extends BaseAdapter {
	final ContactPreviewActivity activity;

	PhoneNumberAdapter(ContactPreviewActivity activity) {
		this.activity = activity;
	}

	@Override public final int getCount() {
		return activity.names.size();
	}

	private String getNumber(int index) {
		// Elements of names must be strings; any other type fails the cast.
		return (String) activity.names.get(index);
	}

	@Override public final Object getItem(int index) {
		return getNumber(index);
	}

	@Override public final long getItemId(int index) {
		return index;
	}

	@Override public final View getView(int index, View convertView, ViewGroup parent) {
		// Only a null convertView inflates a new row; a recycled row just has its label text
		// replaced.
		if (convertView == null) {
			convertView = activity.activity.getLayoutInflater().inflate(R.layout.media_label_value_item, null);
		}
		((TextView)convertView.findViewById(R.id.label)).setText(getNumber(index));
		return convertView;
	}

}
