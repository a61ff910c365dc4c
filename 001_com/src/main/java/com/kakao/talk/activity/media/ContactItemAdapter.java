/*
 * List adapter that shows the preview activity's phoneNumbers list as label and value rows, one
 * LabeledValue per position.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kakao.talk.R;

final class ContactItemAdapter extends BaseAdapter {
	final ContactPreviewActivity activity;

	ContactItemAdapter(ContactPreviewActivity activity) {
		this.activity = activity;
	}

	@Override public final int getCount() {
		return activity.phoneNumbers.size();
	}

	private LabeledValue getEntry(int index) {
		// Elements of phoneNumbers must be LabeledValue; any other type fails the cast.
		return (LabeledValue) activity.phoneNumbers.get(index);
	}

	@Override public final Object getItem(int index) {
		return getEntry(index);
	}

	@Override public final long getItemId(int index) {
		// The position itself serves as the row ID.
		return index;
	}

	@Override public final View getView(int index, View convertView, ViewGroup parent) {
		// Only a null convertView inflates the pair layout; a recycled row is reused, and both of
		// its text fields are overwritten each time.
		if (convertView == null) {
			convertView =
				activity.activity.getLayoutInflater().inflate(R.layout.media_label_value_pair_item, null);
		}
		((TextView)convertView.findViewById(R.id.label)).setText(getEntry(index).label);
		((TextView)convertView.findViewById(R.id.value)).setText(getEntry(index).value);
		return convertView;
	}

}
