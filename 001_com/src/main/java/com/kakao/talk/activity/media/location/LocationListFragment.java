/*
 * Fragment that lists the places handed to it in its arguments. SendLocationActivity puts a
 * LocationItem array under "location_list"; onCreate reads it back, and onCreateView gives it to a
 * LocationAdapter on the layout's list view.
 */
package com.kakao.talk.activity.media.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseDialogFragment;
import com.kakao.talk.location.LocationItem;

public final class LocationListFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private LocationItem[] locations;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle that holds a LocationItem array under "location_list".
        locations = (LocationItem[])getArguments().getSerializable("location_list");
        Logger.info(locations.toString());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_list_fragment, container, false);
        // The layout must contain a ListView with the platform list id.
        ListView listView = (ListView)view.findViewById(android.R.id.list);
        listView.setAdapter(new LocationAdapter(this, getActivity(), locations));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
