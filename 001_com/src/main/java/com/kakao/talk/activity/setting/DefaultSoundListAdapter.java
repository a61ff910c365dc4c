/*
 * List adapter over the dialog's kakaoSounds list, built the same way as the device sound adapter.
 * Each row shows the title and a check box, and the check box is ticked for the item matching the
 * dialog's selectedSound.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.R;

final class DefaultSoundListAdapter extends BaseAdapter {
    final NotificationSoundDialog dialog;

    DefaultSoundListAdapter(NotificationSoundDialog notificationSoundDialog) {
        this.dialog = notificationSoundDialog;
    }

    private SoundItem getItemAt(int position) {
        return (SoundItem) this.dialog.kakaoSounds.get(position);
    }

    @Override
    public final int getCount() {
        return this.dialog.kakaoSounds.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * The position serves as the id, so ids change whenever items move.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; a reused row gets its text
        // and check state overwritten below.
        if (convertView == null) {
            convertView = this.dialog.activity.getLayoutInflater().inflate(R.layout.sound_picker_row, null);
        }
        ((TextView) convertView.findViewById(R.id.sound_name)).setText(getItemAt(position).title);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selectable);
        // The check box is set explicitly in both branches so a recycled, previously checked row
        // is cleared. A null selectedSound unchecks every row.
        if (this.dialog.selectedSound == null || !this.dialog.selectedSound.equals(getItemAt(position).value)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        return convertView;
    }
}
