/*
 * Supplies the two rows of the send-option dialog built by BroadcastPickerConfirmListener,
 * inflating menu_item rows and labelling them from the given strings.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.widget.ContextArrayAdapter;

final class BroadcastOptionAdapter extends ContextArrayAdapter<Integer> {
    final BroadcastPickerConfirmListener listener;
    final String[] options;

    BroadcastOptionAdapter(final BroadcastPickerConfirmListener listener, final Context context, final String[] objects) {
        super(context, R.layout.menu_item);
        this.listener = listener;
        options = objects;
    }

    @Override
    public final int getCount() {
        // Fixed at two rows, so options must hold at least two strings.
        return 2;
    }

    public final long getItemId(final int position) {
        // Every row reports id 0; the dialog listener works from the position instead.
        return 0;
    }

    @Override
    public final View getView(final int position, final View recycledView, final ViewGroup parent) {
        View convertView = recycledView;
        if (convertView == null) {
            convertView = listener.activity.getLayoutInflater().inflate(R.layout.menu_item, null);
        }
        // Row 0, the usual-chat option, is greyed out while the recipient count is invalid. Every
        // other case re-enables the row, which matters because a recycled view keeps its old
        // enabled state.
        if (position == 0 && BaseBroadcastFriendsPickerActivity.hasInvalidRecipientCount(listener.activity)) {
            convertView.setEnabled(false);
        } else {
            convertView.setEnabled(true);
        }
        ((TextView) convertView.findViewById(R.id.menu_item_text)).setText(options[position]);
        return convertView;
    }
}
