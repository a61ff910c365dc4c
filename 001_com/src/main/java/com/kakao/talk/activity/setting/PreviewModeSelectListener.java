package com.kakao.talk.activity.setting;

import android.content.DialogInterface;

import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;

/**
 * Applies and saves the preview mode picked in the dialog (0 full, 1 half, 2 none) and shows it
 * on its row, as SingleChoiceDialogListener does.
 */
final class PreviewModeSelectListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    PreviewModeSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int[] modes = {R.string.text_full_preview_mode, R.string.text_half_preview_mode, R.string.text_no_preview_mode};
        this.activity.previewMode = which;
        ActivityNavigator.setOrientation(this.activity, which);
        this.activity.settings.setSelectedIndex(which);
        if (this.activity.previewModeItem != null) {
            this.activity.previewModeItem.setDetail(this.activity.getString(modes[which]));
        }
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
