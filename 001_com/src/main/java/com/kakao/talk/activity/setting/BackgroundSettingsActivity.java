/*
 * Settings screen for the chat background of one chat room, or of all rooms when the intent
 * carries no room id and the id -123456789L is used. The user chooses between a color, an image
 * and the current theme; refreshBackgroundView reads the stored type and updates the preview, the
 * image thumbnail, the three mode buttons and their hints. Picked images return through
 * onActivityResult, are stored as the room's background by applyBackgroundFile and then deleted,
 * after which the view is refreshed and NotificationCenter is told that the background prefs
 * changed. The listener objects share this activity's fields, such as chatRoomId, imageUri and
 * menuAdapter.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ChatBgType;
import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.widget.ContextArrayAdapter;

import java.io.File;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

public class BackgroundSettingsActivity extends BaseSettingActivity {
    private ImageView   previewView;
    private TextView    colorHint;
    private Button      colorButton;
    private ImageView   imageView;
    private TextView    imageHint;
    private Button      imageButton;
    private Button      themeButton;
    /**
     * Room whose background is edited; -123456789L, the intent default, selects the setting for
     * all rooms, which also hides the reset button and help.
     */
    long                chatRoomId;
    /**
     * Image file for the room; refreshBackgroundView may swap it for the all-rooms file when the
     * room has no image of its own.
     */
    File                backgroundFile;
    /**
     * Picked image whose path is read for request codes 1 and 2; the file is deleted after use.
     */
    Uri                 imageUri;
    ChatRoomBackground backgroundSettings;
    /**
     * One listener is shared by the color, image, theme and reset buttons and by whichever preview
     * view is clickable in the current mode.
     */
    View.OnClickListener backgroundClickListener = new BackgroundSettingsClickListener(this);
    /**
     * Two-entry menu whose items carry the values 0 and 1; filled in onCreate.
     */
    ContextArrayAdapter<Integer> menuAdapter;
    ThemeManager backgroundManager;
    DialogInterface.OnClickListener dialogClickListener = new BackgroundPickerClickListener(this);

    static void applyBackground(BackgroundSettingsActivity activity, File file) {
        activity.applyBackgroundFile(file);
    }

    /**
     * Stores the file as the room's image, sets the type to Image, reloads the stored path and
     * shows it. It then clears the background cache and refreshes the theme so later reads pick up
     * the new image. An IOException is rethrown unchecked, which the catch in onActivityResult
     * turns into an error dialog.
     */
    private void applyBackgroundFile(File bgFile) {
        try {
            this.backgroundSettings.setBgImage(chatRoomId, bgFile);
        } catch (IOException e) {
            Logger.warn(e);
            throw new IllegalStateException(e);
        }

        this.backgroundSettings.setBgType(chatRoomId, ChatBgType.Image);
        backgroundFile = ChatRoomBackground.getBgImageFile(chatRoomId);
        BaseCompatibility.getInstance().setBackground(imageView, Drawable.createFromPath(backgroundFile.getAbsolutePath()));

        this.backgroundSettings.clearAllCache();
        backgroundManager.refreshTheme();
    }

    /**
     * The thumbnail falls back from the room's own image to the all-rooms image to a placeholder
     * drawable. A Default type is then turned into Image or Color, and the buttons are set from
     * the stored type.
     */
    final void refreshBackgroundView() {
        ChatBgType chatBgType = this.backgroundSettings.getBgType(chatRoomId);

        // When an image exists it is set as the view background and the foreground drawable is
        // cleared, so the placeholder does not cover it.
        if (backgroundFile.exists()) {
            BaseCompatibility.getInstance()
                             .setBackground(imageView, Drawable.createFromPath(backgroundFile.getAbsolutePath()));
            imageView.setImageDrawable(null);
        } else {
            // 대화방별 이미지가 없으면 전체 대화방 배경 이미지를 사용한다.
            backgroundFile = ChatRoomBackground.getBgImageFile(-123456789L);

            if (backgroundFile.exists()) {
                BaseCompatibility.getInstance().setBackground(imageView,
                                                                    Drawable.createFromPath(backgroundFile.getAbsolutePath()));
                imageView.setImageDrawable(null);
            } else {
                BaseCompatibility.getInstance().setBackground(imageView, null);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.background_settings_image_view_img));
            }
        }

        // Default is resolved once and written back: Image when a default background is set,
        // otherwise Color; the switch below rereads the stored type rather than this local value.
        if (chatBgType == ChatBgType.Default) {
            boolean defaultBgSet = backgroundSettings.isDefaultBgSet();

            if (defaultBgSet) {
                backgroundSettings.setBgType(chatRoomId, ChatBgType.Image);
            } else {
                backgroundSettings.getBgColor(-123456789L);
                backgroundSettings.setBgType(chatRoomId, ChatBgType.Color);
                chatBgType = ChatBgType.Color;
            }
        }

        // preview color setting
        previewView.setBackgroundColor(Color.parseColor(backgroundSettings.getBgColor(chatRoomId).getColorCode()));

        // 배경 이미지를 선택했으면 배경 이미지 설정하기 버튼은 비활성화
        switch (backgroundSettings.getBgType(chatRoomId)) {
            case Color:
                colorButton.setEnabled(false);
                colorButton.setText(getString(R.string.theme_list_get_view_3));
                colorHint.setVisibility(View.VISIBLE);
                imageButton.setEnabled(true);
                imageButton.setText(getString(R.string.theme_list_get_view_4));
                imageHint.setVisibility(View.GONE);
                imageView.setOnClickListener(null);
                previewView.setOnClickListener(backgroundClickListener);
                themeButton.setEnabled(true);
                themeButton.setText(getString(R.string.theme_list_get_view_4));
                break;
            case Image:
                imageButton.setEnabled(false);
                imageButton.setText(getString(R.string.theme_list_get_view_3));
                imageHint.setVisibility(View.VISIBLE);
                previewView.setOnClickListener(null);
                imageView.setOnClickListener(backgroundClickListener);
                colorButton.setEnabled(true);
                colorButton.setText(getString(R.string.theme_list_get_view_4));
                colorHint.setVisibility(View.GONE);
                themeButton.setEnabled(true);
                themeButton.setText(getString(R.string.theme_list_get_view_4));
                break;
            case Theme:
                themeButton.setEnabled(false);
                themeButton.setText(getString(R.string.theme_list_get_view_3));
                imageButton.setEnabled(true);
                imageButton.setText(getString(R.string.theme_list_get_view_4));
                imageHint.setVisibility(View.GONE);
                colorButton.setEnabled(true);
                colorButton.setText(getString(R.string.theme_list_get_view_4));
                colorHint.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Writes the room's current color back after setting the type to Color so the setting is
     * stored again, then shows a confirmation toast.
     */
    final void resetToDefaultColor() {
        backgroundSettings.setBgType(chatRoomId, ChatBgType.Color);

        // force resetting
        backgroundSettings.setBgColor(chatRoomId, backgroundSettings.getBgColor(chatRoomId));
        DialogHelper.showShortToastResId(R.string.background_settings_reset_to_default_color);
    }

    @Override
    public final String getUrl() {
        return "S023";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(">> onActivityResult, requestCode %s, resultCode %s, data %s",
                                  new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});

        // On a cancelled or failed result only the progress dialog is closed; the view is not
        // refreshed.
        if (resultCode != Activity.RESULT_OK) {
            try {
                dialogHelper.dismissProgress();
            } catch (Exception e) {
                Logger.error(e);
                DialogHelper.showResMessageDialog(R.string.background_settings_on_activity_result);
                return;
            }
        } else {
            switch (requestCode) {
                // 기본 배경색으로 리셋
                case 0:
                    // Request 0 resets to the default color; a failure shows the error dialog and
                    // skips the refresh below.
                    try {
                        resetToDefaultColor();
                    } catch (Exception e) {
                        Logger.error(e);
                        DialogHelper.showResMessageDialog(R.string.background_settings_on_activity_result);
                        return;
                    }
                    break;
                // Requests 1 and 2 both deliver an image: the temp file is applied and then
                // deleted, and the finally closes the progress dialog even if applying throws,
                // before the error dialog is shown.
                case 1:
                case 2:
                    try {
                        try {
                            File file = new File(imageUri.getPath());
                            applyBackgroundFile(file);
                            FileUtils.deleteQuietly(file);
                        } finally {
                            dialogHelper.dismissProgress();
                        }
                        DialogHelper.showShortToastResId(R.string.background_settings_reset_to_default_color);
                    } catch (Exception e) {
                        Logger.error(e);
                        DialogHelper.showResMessageDialog(R.string.background_settings_on_activity_result);
                        return;
                    }
                    break;
                default:
                    break;
            }

            // Runs for every OK result, including unknown request codes, so the screen and any
            // observers of the background prefs stay in step with what was stored.
            try {
                refreshBackgroundView();
                NotificationCenter.getInstance()
                                                         .notifyWithoutData(ChatRoomBackground.PREFS_NAME);
            } catch (Exception e) {
                Logger.error(e);
                DialogHelper.showResMessageDialog(R.string.background_settings_on_activity_result);
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_settings_activity);

        DeviceIdentifier.getInstance();
        if (DeviceIdentifier.getInstance().isLegacyDevice()) {
            View mainLayout = (View) findViewById(R.id.background_setting_main_layout);
            mainLayout.setBackgroundColor(getResources().getColor(
                    R.color.screen_background));
        }

        backgroundManager = ThemeManager.getInstance();
        backgroundSettings = ChatRoomBackground.getInstance();
        // Without the extra the screen edits the all-rooms setting.
        chatRoomId = getIntent().getLongExtra("chat_room_id", -123456789L);
        backgroundFile = ChatRoomBackground.getBgImageFile(chatRoomId);

        previewView = (ImageView) findViewById(R.id.background_setting_preview_layout);
        imageView = (ImageView) findViewById(R.id.background_setting_image_view);
        colorButton = (Button) findViewById(R.id.background_setting_fill_color);
        imageButton = (Button) findViewById(R.id.background_setting_fill_image);
        themeButton = (Button) findViewById(R.id.background_setting_fill_theme);
        colorHint = (TextView) findViewById(R.id.background_setting_fill_color_hint);
        imageHint = (TextView) findViewById(R.id.background_setting_fill_image_hint);

        Button resetButton = (Button) findViewById(R.id.background_setting_reset);

        colorButton.setOnClickListener(backgroundClickListener);
        imageButton.setOnClickListener(backgroundClickListener);
        themeButton.setOnClickListener(backgroundClickListener);
        resetButton.setOnClickListener(backgroundClickListener);

        // The theme row is shown only while a custom theme is selected, with that theme's title
        // and its chat room background drawable.
        if (backgroundManager.isCustomThemeSelected()) {
            findViewById(R.id.background_setting_theme_layout).setVisibility(View.VISIBLE);
            TextView themeTextView = (TextView) findViewById(R.id.background_setting_theme_name);
            themeTextView.setText(backgroundManager.getThemeTitle(backgroundManager.getCurrentTheme().getId()));
            ImageView themeView = (ImageView) findViewById(R.id.background_setting_theme_image);
            BaseCompatibility.getInstance().setBackground(themeView, backgroundManager.getDrawable2(ThemeResource.CHATROOM_BG));
        }

        // Menu entry values 0 and 1 match the request codes onActivityResult handles for reset and
        // image pick.
        menuAdapter = new ContextArrayAdapter<Integer>(activity, R.layout.recommendation_menu_item);
        menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(getString(R.string.background_settings_get_string_2), Integer.valueOf(0), null));
        menuAdapter.add(new ContextArrayAdapter.MenuItem<Integer>(getString(R.string.background_settings_get_string), Integer.valueOf(1), null));

        // Must run after the views and backgroundFile are set, since it reads and writes both.
        refreshBackgroundView();

        // 개별 대화방 설정일 경우 초기화 버튼과 도움말을 숨긴다.
        if (chatRoomId != -123456789L) {
            // For a single room the reset button and help text are hidden, so reset applies only
            // to the all-rooms setting.
            resetButton.setVisibility(View.GONE);
            findViewById(R.id.background_setting_help).setVisibility(View.GONE);
        }
    }
}
