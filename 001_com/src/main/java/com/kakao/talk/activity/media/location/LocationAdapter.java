/*
 * Adapter that shows LocationItem entries as rows, each with a title and an address, for the list
 * in LocationListFragment.
 */
package com.kakao.talk.activity.media.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.location.LocationItem;

final class LocationAdapter extends ArrayAdapter<LocationItem> {
    final LocationListFragment fragment;
    final LayoutInflater inflater;

    public LocationAdapter(LocationListFragment fragment, Context context, LocationItem[] locations) {
        super(context, R.id.friend_item_simple, locations);
        this.fragment = fragment;
        // The inflater comes from the fragment's activity, so the fragment must already be
        // attached when the adapter is built.
        this.inflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.location_list_item, null);
        // The ViewHolder kept in the view's tag saves the two findViewById lookups on later binds
        // of the same view.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        }

        LocationItem locationItem = getItem(position);
        // Title and address are copied straight from the item at this position; a null value shows
        // as empty text.
        holder.titleView.setText(locationItem.getTitle());
        holder.addressView.setText(locationItem.getAddress());
        return convertView;
    }
}
