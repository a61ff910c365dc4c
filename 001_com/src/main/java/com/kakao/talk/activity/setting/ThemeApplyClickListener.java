/*
 * Apply-button handler for a theme row; it reads the Theme from the button tag that
 * ThemeListAdapter sets. A custom theme with a newer version gets a confirm dialog that can launch
 * StoreLaunchTask, and the handler stops there. Any other theme becomes selectedTheme, and
 * confirmThemeSelection runs.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.view.View;

import com.kakao.talk.appmanager.Theme;
import com.kakao.talk.appmanager.ThemeManager;

final class ThemeApplyClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;

    ThemeApplyClickListener(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.showMessage(1);
        Theme theme = (Theme)view.getTag();
        if (theme.isCustom()) {
            ThemeManager.getInstance();
            if (ThemeManager.hasNewerVersion(theme)) {
                this.adapter.activity.dialogHelper.showConfirmWithLabels(R.string.theme_apply_click_show_2, new StoreLaunchTask(this), (Runnable)null, R.string.theme_apply_click_show, R.string.phone_number_show_confirm_dialog);
                return;
            }
        }
        // This point is reached for non-custom themes and for custom themes with no newer version.
        this.adapter.activity.selectedTheme = theme;
        ThemeSelectActivity.confirmThemeSelection(this.adapter.activity);
    }
}
