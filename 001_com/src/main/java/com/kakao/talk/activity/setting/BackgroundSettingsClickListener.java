/*
 * Single click handler for the chat background settings screen that picks an action by the clicked
 * view's id. The preview opens BgcolorSettingActivity with the chat room id. The fill colour, fill
 * image and theme choices change the background, refresh the preview and broadcast a change under
 * ChatRoomBackground.PREFS_NAME. The image choice opens a picker dialog built from the activity's
 * menu adapter and click listener, and reset asks for confirmation and then runs
 * BackgroundClearTask. Unknown ids do nothing.
 */
package com.kakao.talk.activity.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.ChatBgType;
import com.kakao.talk.appmanager.ChatRoomBackground;

final class BackgroundSettingsClickListener implements OnClickListener {
    final BackgroundSettingsActivity activity;

    BackgroundSettingsClickListener(BackgroundSettingsActivity backgroundSettingsActivity) {
        this.activity = backgroundSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.background_setting_preview_layout: {
                Intent intent = new Intent(this.activity.activity, BgcolorSettingActivity.class);
                intent.putExtra("chat_room_id", this.activity.chatRoomId);
                // Request code 0; the result comes back through the activity's onActivityResult.
                this.activity.startActivityForResult(intent, 0);
                return;
            }
            case R.id.background_setting_fill_color:
                this.activity.resetToDefaultColor();
                this.activity.refreshBackgroundView();
                // Listeners on the prefs name learn of the change; unlike the image and theme
                // cases, no toast is shown.
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomBackground.PREFS_NAME);
                return;
            case R.id.background_setting_image_view: {
                AppManager.getInstance();
                // Without ready external storage the picker is not shown and the click does
                // nothing.
                if (AppManager.isExternalStorageReady()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
                    builder.setTitle(R.string.title_for_choose_history_pattern);
                    builder.setAdapter(this.activity.menuAdapter, this.activity.dialogClickListener).create();
                    builder.show();
                    return;
                }
                break;
            }
            case R.id.background_setting_fill_image: {
                // The picker opens only when a file reference exists but the file is missing and
                // empty. Otherwise, including a null file, the stored file is applied directly.
                if (this.activity.backgroundFile != null && !this.activity.backgroundFile.exists() && this.activity.backgroundFile.length() <= 0L) {
                    AppManager.getInstance();
                    if (AppManager.isExternalStorageReady()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
                        builder.setTitle(R.string.title_for_choose_history_pattern);
                        builder.setAdapter(this.activity.menuAdapter, this.activity.dialogClickListener).create();
                        builder.show();
                        return;
                    }
                    break;
                }
                try {
                    // An IllegalStateException here shows an error dialog and skips the refresh,
                    // toast and notification.
                    BackgroundSettingsActivity.applyBackground(this.activity, this.activity.backgroundFile);
                } catch (IllegalStateException e) {
                    DialogHelper.showResMessageDialog(R.string.background_settings_on_activity_result);
                    return;
                }
                this.activity.refreshBackgroundView();
                DialogHelper.showShortToastResId(R.string.msg_for_setting_option_changed);
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomBackground.PREFS_NAME);
                return;
            }
            case R.id.background_setting_fill_theme:
                // Theme mode also clears the background cache and refreshes the theme before
                // notifying listeners.
                this.activity.backgroundSettings.setBgType(this.activity.chatRoomId, ChatBgType.Theme);
                DialogHelper.showShortToastResId(R.string.msg_for_setting_option_changed);
                this.activity.refreshBackgroundView();
                ChatRoomBackground.getInstance().clearAllCache();
                this.activity.backgroundManager.refreshTheme();
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomBackground.PREFS_NAME);
                return;
            case R.id.background_setting_reset:
                // The clear runs only after the user confirms.
                this.activity.dialogHelper.showConfirm(R.string.confirm_clear_chats_settings, new BackgroundClearTask(this));
                return;
            default:
                break;
        }
    }
}
