/*
 * Holds the checkbox, name and divider views of one picker row for
 * FriendPickerAdapter.getChildView. That method fills them once per inflated view and reuses them
 * whenever the view is recycled.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.activity.friend.FriendListViewHolder;

final class FriendViewHolder extends FriendListViewHolder
{
    CheckBox checkBox;
    TextView nameView;
    View divider;
    final FriendPickerAdapter adapter;

    FriendViewHolder(final FriendPickerAdapter adapter) {
        this.adapter = adapter;
    }
}
