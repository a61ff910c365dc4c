package com.kakao.talk.activity.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of the message preview dialog: one per mode string, the row of the current mode checked.
 */
final class PreviewModeAdapter extends BaseAdapter {
    final SettingActivity activity;
    final LayoutInflater inflater;
    final int[] modes;

    PreviewModeAdapter(SettingActivity activity, LayoutInflater inflater, int[] modes) {
        this.activity = activity;
        this.inflater = inflater;
        this.modes = modes;
    }

    @Override
    public final int getCount() {
        return this.modes.length;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(this.modes[position]);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : this.inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(this.modes[position]);
        row.setChecked(position == this.activity.previewMode);
        return row;
    }
}
