/*
 * Supplies the rows of a single-choice list, one for each string resource id in values. Each row
 * is a CheckedTextView, and it is checked when its position equals the activity's previewMode.
 * getItem and getItemId return fixed values, so callers work with positions only.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

final class PreviewModeAdapter extends BaseAdapter {
    final SettingActivity activity;
    final LayoutInflater inflater;
    final int[] values;

    PreviewModeAdapter(SettingActivity activity, LayoutInflater inflater, int[] values) {
        super();
        this.activity = activity;
        this.inflater = inflater;
        this.values = values;
    }

    @Override
    public final int getCount() {
        return this.values.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, so a row is inflated only when none is passed in.
            convertView = this.inflater.inflate(R.layout.single_choice_item, (ViewGroup)null);
        }

        CheckedTextView textView = (CheckedTextView)convertView.findViewById(16908308);
        textView.setText(this.values[position]);
        // The check mark is computed only here, so after previewMode changes the rows must be
        // redrawn for it to move.
        textView.setChecked(position == this.activity.previewMode);
        return convertView;
    }
}
