/*
 * Adapter over a list of emoticons for the emoticon panel, inflating rows from the panel's
 * activity and showing each emoticon's image resource.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.messenger.Emoticon;

import java.util.List;

final class ItemAdapter extends BaseAdapter {
    private EmoticonPanel parent;
    /**
     * Raw list; every element must be an Emoticon or getItemAt throws ClassCastException.
     */
    private List items;

    public ItemAdapter(EmoticonPanel parent, List items) {
        this.parent = parent;
        this.items = items;
    }

    public final Emoticon getItemAt(int position) {
        return (Emoticon) items.get(position);
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Every item reports id 0, so ids can't tell items apart.
     */
    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are reused as they are; only the image resource is reset below.
        if (convertView == null)
            view = this.parent.activity.getLayoutInflater().inflate(R.layout.emotion_panel_list_item, null);
        Emoticon desc = getItemAt(position);
        ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(desc.getResId());
        return view;
    }
}
