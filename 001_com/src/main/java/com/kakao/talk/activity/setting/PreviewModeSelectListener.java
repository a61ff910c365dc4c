/*
 * Applies a chosen index: it is stored as previewMode, the orientation is set from it, and the
 * settings item's detail and selected index are updated.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.content.DialogInterface;

import com.kakao.talk.activity.ActivityNavigator;

final class PreviewModeSelectListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    PreviewModeSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.previewMode = which;
        ActivityNavigator.setOrientation(this.activity, this.activity.previewMode);
        // The label is taken by the chosen index, so this array needs at least as many entries as
        // the dialog offers.
        String[] labels = this.activity.getResources().getStringArray(R.array.single_choice_labels);
        this.activity.previewModeItem.setDetail(labels[this.activity.previewMode]);
        this.activity.settings.setSelectedIndex(this.activity.previewMode);
        // The rows are rebuilt so the adapter re-checks the new previewMode.
        this.activity.expandableListWidget.getListView().invalidateViews();
    }
}
