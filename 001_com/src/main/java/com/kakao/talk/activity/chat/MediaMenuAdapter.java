/*
 * Grid adapter for media menu items: it inflates or reuses a view per position, sets the themed
 * icon and the label or string resource, and attaches a click listener that reports the item's
 * string resource. The item list is set by the controller and shared with those click listeners,
 * which read it by position.
 */
package com.kakao.talk.activity.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;

import java.util.List;

final class MediaMenuAdapter extends BaseAdapter {
    List<MediaMenuItem> items;
    private LayoutInflater inflater;

    public MediaMenuAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    private MediaMenuItem getItemAt(int position) {
        // Without items the count is 0 and getItem returns null.
        if (items == null) {
            return null;
        } else {
            return items.get(position);
        }
    }

    public final void setItems(List<MediaMenuItem> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item has id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.media_menu_item, null);
        }

        // A fresh listener is set on each bind because a reused view would otherwise keep the old
        // position.
        view.setOnClickListener(new MediaMenuItemClickListener(this, position));
        MediaMenuItem item = getItemAt(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setImageDrawable(ThemeManager.getInstance().getDrawable2(item.iconType));

        TextView textView = (TextView) view.findViewById(R.id.text_view);
        // A label, when set, wins over the resource id; the controller shown here only sets
        // resources.
        if (item.label != null) {
            textView.setText(item.label);
        } else {
            textView.setText(item.textRes);
        }

        LayoutParams param = textView.getLayoutParams();

        // The last item's label gets a fixed width of 400; e.g. with 8 items only position 7 does,
        // the rest wrap their text.
        if (position == getCount() - 1) {
            param.width = 400;
        } else {
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        textView.setLayoutParams(param);
        return view;
    }
}
