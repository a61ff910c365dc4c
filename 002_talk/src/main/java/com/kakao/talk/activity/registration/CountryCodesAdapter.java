/*
 * Expandable list adapter for the country code picker: group rows show an ExpandableItem name, and
 * child rows show a BaseRule's name and its ISO code. Each row is inflated once and its holder is
 * kept in the view tag. When the list passes back a recycled convertView, that holder is reused.
 * Tapping a child row goes to a CountryCodeResultClickListener built from this adapter and that
 * row's rule.
 */
package com.kakao.talk.activity.registration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.talk.R;
import com.kakao.talk.util.BaseRule;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

public final class CountryCodesAdapter extends ExpandableListAdapter {
    final CountryCodesListActivity activity;

    public CountryCodesAdapter(CountryCodesListActivity activity, Context context, List groupList, List childList) {
        super(context, groupList, childList);
        this.activity = activity;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        CountryChildViewHolder viewHolder;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.country_code_item, parent, false);
            viewHolder = new CountryChildViewHolder(view);
        } else {
            view = convertView;
            viewHolder = (CountryChildViewHolder) view.getTag();
        }
        // childList holds one list per group, so the group position picks the list and the child
        // position picks the rule inside it.
        BaseRule item = (BaseRule) ((List) this.childList.get(groupPosition)).get(childPosition);
        viewHolder.titleView.setText(item.getName());
        viewHolder.detailView.setText(item.isoCode);
        // A new listener is set on every bind because a recycled row may now show a different rule
        // than before.
        view.setOnClickListener(new CountryCodeResultClickListener(this, item));
        view.setTag(viewHolder);
        return view;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        TermsViewHolder viewHolder;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.settings_item_category, parent, false);
            viewHolder = new TermsViewHolder(view);
        } else {
            view = convertView;
            viewHolder = (TermsViewHolder) view.getTag();
        }
        viewHolder.textView.setText(((ExpandableItem) this.groupList.get(groupPosition)).getName());
        view.setTag(viewHolder);
        return view;
    }
}
