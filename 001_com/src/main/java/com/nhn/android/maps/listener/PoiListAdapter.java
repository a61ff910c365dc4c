/*
 * List adapter that shows each placement in the balloon's queue as a row with a title, a subtitle
 * and a trailing arrow. Count and items are read live from PoiListBalloon.overlayManager. Row
 * views are recycled through a PoiViewHolder kept in the view's tag.
 */
package com.nhn.android.maps.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.maps.internal.Placement;
import com.nhn.android.maps.poi.PoiItem;

final class PoiListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    final PoiListBalloon balloon;

    public PoiListAdapter(PoiListBalloon poiListBalloon, Context context) {
        balloon = poiListBalloon;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.balloon.overlayManager.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.balloon.overlayManager.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids stay stable only while the queue keeps its
        // order.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {

        PoiViewHolder holderTag;
        View itemView;

        // A fresh row is inflated and its child views are looked up once. Recycled rows reuse the
        // holder from their tag, which assumes every convertView came from this adapter.
        if (convertView == null) {
            itemView = this.inflater.inflate(0, null);
            holderTag = new PoiViewHolder(this);
            holderTag.titleView = (TextView) itemView.findViewById(0);
            holderTag.subtitleView = (TextView) itemView.findViewById(0);
            holderTag.iconView = (ImageView) itemView.findViewById(0);
            holderTag.arrowView = (ImageView) itemView.findViewById(0);
            itemView.setTag(holderTag);
        } else {
            itemView = convertView;
            holderTag = (PoiViewHolder) itemView.getTag();
        }

        Placement placement = balloon.overlayManager.get(position);
        if (placement != null) {
            PoiItem poiItem = placement.getMarker();
            // Rows whose placement or marker is null keep whatever text the recycled view showed
            // last.
            if (poiItem != null) {
                holderTag.titleView.setText(poiItem.getTitle());
                String subtitle = poiItem.getSubtitle();
                // An empty or null subtitle clears the view's current text.
                if (!TextUtils.isEmpty(subtitle)) {
                    holderTag.subtitleView.setText(subtitle);
                } else {
                    holderTag.subtitleView.setText("");
                }

                // The last row has no "next" arrow.
                if (balloon.overlayManager.size() == position + 1) {
                    holderTag.arrowView.setVisibility(View.GONE);
                } else {
                    holderTag.arrowView.setVisibility(View.VISIBLE);
                }

                ImageView imageView = holderTag.iconView;
            }
        }

        return itemView;
    }
}
