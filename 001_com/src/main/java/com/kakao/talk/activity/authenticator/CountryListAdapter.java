/*
 * Fills the country picker's expandable list. Group rows show a section title from an
 * ExpandableItem, and child rows show a BaseRule country's name and dial code. Rows are recycled
 * through convertView, with the view holder kept in the view tag. Each child row gets a new
 * CountrySelectListener that returns the chosen country to the picker activity.
 */
package com.kakao.talk.activity.authenticator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.talk.R;
import com.kakao.talk.util.BaseRule;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

public final class CountryListAdapter extends ExpandableListAdapter{
	final CountryCodesListActivity activity;

	public CountryListAdapter(CountryCodesListActivity activity, Context context, List groups, List children) {
		super(context, groups, children);
		this.activity = activity;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		CountryViewHolder holder;
		// A null convertView means there is no recycled row, so a new row and holder are built;
		// otherwise the holder stored by an earlier setTag call is reused.
		if (view == null) {
			view = this.inflater.inflate(R.layout.fixed_ime_dialog_list_row_country, parent, false);
			holder = new CountryViewHolder(view);
		} else {
			holder = (CountryViewHolder) view.getTag();
		}
		BaseRule country = (BaseRule) this.childList.get(groupPosition).get(childPosition);
		holder.name.setText(country.getName());
		holder.dialCode.setText(country.dialCode);
		// The listener is replaced on every bind because a recycled row may now show a different
		// country.
		view.setOnClickListener(new CountrySelectListener(this, country));
		view.setTag(holder);
		return view;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		GroupViewHolder holder = null;
		if (view == null) {
			view = this.inflater.inflate(R.layout.fixed_ime_group_row, parent, false);
			holder = new GroupViewHolder(view);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}
		ExpandableItem group = (ExpandableItem) this.groupList.get(groupPosition);
		holder.title.setText(group.getName());
		view.setTag(holder);
		return view;
	}
}
