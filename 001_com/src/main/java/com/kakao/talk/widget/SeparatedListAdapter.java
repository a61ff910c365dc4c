/*
 * Shows several adapters in one list, putting a header row before each section in the order the
 * sections were added. Each position is found by walking the sections and subtracting every
 * section's size, its item count plus one for the header. The headers ArrayAdapter must keep
 * section names in the same order as the sections map, since getView takes the header view by
 * section index. View types put 0 for headers, then give each section a block of its adapter's
 * types.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.kakao.talk.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapter that wraps a list of other adapters and retrieves
 * rows from each in turn.
 */
public class SeparatedListAdapter extends BaseAdapter {
    public static int TYPE_SECTION_HEADER = 0;

    /**
     * LinkedHashMap keeps insertion order, which sets the order of sections in the list.
     */
    public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    public final Map<String, Integer> section_colors = new LinkedHashMap<String, Integer>();
    public final ArrayAdapter<String> headers;

    public SeparatedListAdapter(final Context context, final int section_header_layout_id) {
        headers = new ArrayAdapter<String>(context, section_header_layout_id, R.id.chat_room_title);
    }

    public void addSection(final String section, final Adapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
    }

    public void addSection(final String section, final Adapter adapter, final int color) {
        addSection(section, adapter);
        // The color is used as a background resource id for the header title, not as a color
        // value.
        section_colors.put(section, color);
    }

    /**
     * Puts the given map's keys first, then existing sections missing from it, and headers are
     * rebuilt in that same order. For a shared key the existing adapter replaces the given one,
     * and the given map itself is changed. Section colors are kept by name.
     */
    public void addSectionHead(final LinkedHashMap<String, Adapter> sections) {
        headers.clear();
        for (String key : sections.keySet()) {
            headers.add(key);
        }
        for (String key : this.sections.keySet()) {
            if (!sections.containsKey(key)) {
                headers.add(key);
            }
            sections.put(key, this.sections.get(key));
        }
        this.sections.clear();
        this.sections.putAll(sections);
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Only header rows (type 0) are disabled; positions past the end get -1 and count as
        // enabled.
        return getItemViewType(position) != 0;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections.values()) {
            // With sections of 2 and 3 items, this gives 3 + 4 = 7 rows.
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // The starting 1 is the header type shared by all sections.
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (String section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return (section);
            if (position < size)
                return (adapter.getItem(position - 1));

            position -= size;
        }
        return (null);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (String section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return 0;
            // With sections A (2 items) and B (3 items), position 4 passes A's 3 rows, leaves 1
            // for B, and returns 1 plus A's type count plus B's type for item 0.
            if (position < size)
                return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        int sectionnum = 0;
        for (String section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                // The header's position in headers is the section index, so the two orders must
                // match.
                ViewGroup header = (ViewGroup)headers.getView(sectionnum, convertView, parent);
                View title = header.findViewById(R.id.chat_room_title);
                if (section_colors.containsKey(section)) {
                    // Titles without a color get a transparent background, so a recycled header
                    // doesn't keep another section's color.
                    title.setBackgroundResource(section_colors.get(section));
                } else {
                    title.setBackgroundColor(Color.TRANSPARENT);
                }
                return header;
            }
            if (position < size) {
                // convertView may come from another section; the list reuses views by type, so
                // each section's type block keeps it from getting a foreign row.
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
            sectionnum++;
        }
        return null;
    }
}
