/*
 * Builds the main settings screen as an expandable list of grouped rows, each a SettingChildItem
 * with a numeric id, a name and an optional detail, summary or check state. onCreate sets up the
 * list widget and themed background, shows a loading dialog and posts SettingListRunnable after
 * 300 ms. Row clicks go to SettingChildClickListener. Some rows are kept in fields so their detail
 * text can be refreshed later: the ringtone row after the picker returns, and the passcode row on
 * each resume. Lifecycle and configuration events are forwarded to the list widget.
 */
package com.kakao.talk.activity.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView.OnChildClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.api.SettingApi;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FeatureFlag;
import com.kakao.talk.appmanager.RingtoneRegistry;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.config.ReleaseStage;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CustomThemeImageView;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.FROYO)
public class SettingActivity extends BaseActivity {
    /**
     * groupItems and childItems are parallel: childItems.get(i) holds the rows shown under
     * groupItems.get(i), so both lists must grow together.
     */
    private List<ExpandableItem> groupItems = new ArrayList<ExpandableItem>();
    private List<List<ExpandableItem>> childItems = new ArrayList<List<ExpandableItem>>();
    /**
     * References to rows whose detail changes after the list is built; each is null until
     * buildAdapter has run.
     */
    private SettingChildItem ringtoneItem;
    private SettingChildItem walletItem;
    private SettingChildItem passcodeItem;
    private SettingChildItem themeItem;

    private OnChildClickListener childClickListener = new SettingChildClickListener(this);

    protected ExpandableListWidget expandableListWidget;
    ExpandableListAdapter adapter;

    /**
     * Holds the background count read while building the preview-mode row: 0 full, 1 half, 2 none.
     */
    int previewMode = 0;
    SettingChildItem previewModeItem;

    AppSettings settings = AppSettings.getInstance();

    // Requests the opposite of the item's current check state
    static void toggleCheckItem(SettingActivity activity, SettingChildItem item) {
        final boolean checked = !item.isChecked();
        // The requested state is passed to SettingApi.update, and the item is not changed here;
        // ToggleStateCallback receives the item and the requested value to apply once the update
        // answers.
        SettingApi.update(new ToggleStateCallback(activity, item, checked), checked);
    }

    @Override
    public final String getUrl() {
        // Fixed identifier returned by getUrl: S001 here, S032 for ThemeSelectActivity.
        return "S001";
    }

    protected final ExpandableListAdapter buildAdapter() {
        // Both lists are cleared first, so calling buildAdapter again rebuilds the rows rather
        // than appending a second copy.
        groupItems.clear();
        childItems.clear();
        String version;

        // 카테고리 1
        {
            groupItems.add(new SettingItem(this));
            List<ExpandableItem> child = new ArrayList<ExpandableItem>();
            childItems.add(child);
            SettingChildItem item = new SettingChildItem();
            // Rows are found by id rather than position: ids run out of order (21 comes before 2),
            // and conditional rows shift the positions of those after them.
            item.setId(0L);
            item.setName(getString(R.string.cmd_app_version));
            version = GlobalApplication.getInstance2().getVersionName();
            item.setDetail(version);
            // The summary is "N" only when the app is not up to date; otherwise it is cleared to
            // null.
            if (database.isAppUpToDate()) {
                item.setSummary(null);
            } else {
                item.setSummary("N");
            }
            item.setType(SettingItemType.Text);
            child.add(item);

            item = new SettingChildItem();
            item.setId(1L);
            item.setName(getString(R.string.cmd_set_font_size));
            child.add(item);

        }
        // 카테고리 1 설정2
        {
            groupItems.add(new PlainSettingItemC(this));
            List<ExpandableItem> child = new ArrayList<ExpandableItem>();
            childItems.add(child);

            SettingChildItem item = new SettingChildItem();
            item.setId(21L);
            item.setName(getString(R.string.title_for_labs_activity));
            child.add(item);

            item = new SettingChildItem();
            item.setId(2L);
            item.setName(getString(R.string.cmd_manage_friends));
            child.add(item);

            // The wallet row is added only when the MY_WALLET_AVAILABLE_MASK feature is present in
            // AppSettings.
            if (AppSettings.getInstance().hasFeature(FeatureFlag.MY_WALLET_AVAILABLE_MASK)) {
                walletItem = new SettingChildItem();
                walletItem.setId(3L);
                walletItem.setName(getString(R.string.text_for_my_wallet));
                child.add(walletItem);
            }

            item = new SettingChildItem();
            item.setId(4L);
            item.setName(getString(R.string.cmd_set_wifi_mode));
            child.add(item);

            // 한국 계정만 비밀번호 변경을 넣어준다
            if (database.isKoreanAccount()) {
                item = new SettingChildItem();
                item.setId(5L);
                item.setName(getString(R.string.cmd_change_account));
                child.add(item);
            }

            passcodeItem = new SettingChildItem();
            passcodeItem.setId(6L);
            passcodeItem.setName(getString(R.string.cmd_set_password));
            passcodeItem.setType(SettingItemType.Text);
            // updatePasscodeItem does nothing while passcodeItem is null, so it must run after the
            // assignment above.
            updatePasscodeItem();
            child.add(passcodeItem);

            // The row with id 19 appears only when the database reports PC settings as available.
            if (database.isPcSettingsAvailable()) {
                item = new SettingChildItem();
                item.setId(19L);
                item.setName(getString(R.string.cmd_curproduct));
                child.add(item);
            }
        }
        // 카테고리 2
        {
            groupItems.add(new PlainSettingItemA(this));
            List<ExpandableItem> child = new ArrayList<ExpandableItem>();
            childItems.add(child);

            SettingChildItem item = new SettingChildItem();
            item.setId(7L);
            item.setName(getString(R.string.cmd_set_notification));
            child.add(item);

            ringtoneItem = new SettingChildItem();
            ringtoneItem.setId(8L);
            ringtoneItem.setName(getString(R.string.cmd_select_ringtone));
            ringtoneItem.setType(SettingItemType.Text);
            // ringtoneItem must be assigned before this call, because updateRingtoneName returns
            // early when it is null.
            updateRingtoneName(database.getNotificationSound());
            child.add(ringtoneItem);

            // The check-box row with id 18 is added only for Japanese accounts, and its state
            // comes from isTalkSearchEnabled.
            if (database.isJapaneseAccount()) {
                item = new SettingChildItem();
                item.setId(18L);
                item.setName(getString(R.string.text_talk_serach));
                item.setChecked(database.isTalkSearchEnabled());
                item.setType(SettingItemType.CheckBox);
                child.add(item);
            }
        }
        // 카테고리 3
        {

            groupItems.add(new ToggledNameSettingItem(this));
            List<ExpandableItem> child = new ArrayList<ExpandableItem>();
            childItems.add(child);

            SettingChildItem item = new SettingChildItem();
            item.setId(9L);
            item.setName(getString(R.string.cmd_select_apptheme_list));
            child.add(item);

            item = new SettingChildItem();
            item.setId(10L);
            item.setName(getString(R.string.cmd_install_from_play_market));
            child.add(item);

            themeItem = new SettingChildItem();
            themeItem.setId(11L);
            themeItem.setName(getString(R.string.cmd_apply_theme));
            themeItem.setType(SettingItemType.Text);
            // 테마가 적용되어 있다면
            final String themeKey = database.getAppPackageName();
            if (themeItem != null) {
                // An installed theme package shows its normalized title; otherwise the row shows
                // the default-theme text.
                if (ThemeManager.getInstance().isPackageInstalled(themeKey)) {
                    final CharSequence themeTitle = ThemeManager.getInstance().getThemeTitle(themeKey);
                    final CharSequence displayTitle = StringUtils.normalizeTitle(themeTitle);
                    themeItem.setDetail(displayTitle.toString());
                } else {
                    themeItem.setDetail(getResources().getString(R.string.text_title_applytheme_default));
                }
            }
            child.add(themeItem);
        }
        // 카테고리 4
        {

            groupItems.add(new PlainSettingItemB(this));
            List<ExpandableItem> child = new ArrayList<ExpandableItem>();
            childItems.add(child);

            // 채팅방 배경설정(사진)

            SettingChildItem item = new SettingChildItem();
            item.setId(12L);
            item.setName(getString(R.string.cmd_set_chat_bg));
            child.add(item);

            item = new SettingChildItem();
            item.setId(13L);
            item.setName(getString(R.string.cmd_set_haptic_feedback));
            // Row 13 is a check box whose initial state comes from isTypingIndicatorEnabled.
            item.setChecked(database.isTypingIndicatorEnabled());
            item.setType(SettingItemType.CheckBox);
            child.add(item);

            previewModeItem = new SettingChildItem();
            previewModeItem.setId(15L);
            previewModeItem.setName(getString(R.string.cmd_set_preview_mode));
            previewModeItem.setType(SettingItemType.Text);

            if (previewModeItem != null) {
                // The detail maps background count 0 to full preview, 1 to half and 2 to none; any
                // other count leaves the detail unset.
                if (settings.getBackgroundCount() == 0) {
                    previewModeItem.setDetail(getString(R.string.text_full_preview_mode));
                } else if (1 == settings.getBackgroundCount()) {
                    previewModeItem.setDetail(getString(R.string.text_half_preview_mode));
                } else if (2 == settings.getBackgroundCount()) {
                    previewModeItem.setDetail(getString(R.string.text_no_preview_mode));
                }
            }
            // The count is stored in previewMode as well as being shown in the detail text.
            previewMode = settings.getBackgroundCount();
            child.add(previewModeItem);

            // Hide image object sizes for release, korea account
            if (!(ServerHosts.environment == ReleaseStage.Release && settings.isKoreanAccount())) {
                item = new SettingChildItem();
                item.setId(16L);
                item.setName(getString(R.string.text_for_setting_image_object_sizes));
                child.add(item);
            }
            if (VoxPreferences.getInstance().isVoxPreferenceEnabled()) {
                item = new SettingChildItem();
                item.setId(17L);
                item.setName(getString(R.string.vox_preferences_menu_label));
                child.add(item);
            }

            // The read-receipt check box with id 20 is added only when the database reports a
            // poor-network country.
            if (database.isPoorNetworkCountry()) {
                item = new SettingChildItem();
                item.setId(20L);
                item.setName(getString(R.string.text_read_receipt));
                item.setChecked(database.isReadReceiptEnabled());
                item.setType(SettingItemType.CheckBox);
                child.add(item);
            }

        }

        // The adapter is created once; later builds pass the fresh lists to setSource, so the same
        // adapter instance stays in use.
        if (adapter == null) {
            adapter = new SettingExpandableAdapter(this.activity, groupItems, childItems);
        } else {
            adapter.setSource(groupItems, childItems);
        }
        return adapter;
    }

    /**
     * Sets the ringtone row's detail to the normalized title the RingtoneRegistry gives for the
     * uri.
     */
    private void updateRingtoneName(final String uri) {
        // Nothing changes for a null uri or before the ringtone row exists.
        if (uri == null || ringtoneItem == null)
            return;
        String title = RingtoneRegistry.getInstance().getRingtoneTitle(uri);
        // When the registry has no title, the row keeps its previous detail.
        if (title != null) {
            final CharSequence normalized = StringUtils.normalizeText(title);
            ringtoneItem.setDetail(normalized.toString());
        }
    }

    /**
     * Shows the phone-authenticated text when a phone is registered, and the passcode-configured
     * text otherwise.
     */
    private void updatePasscodeItem() {
        if (passcodeItem != null) {
            final String detail = settings.hasRegisteredPhone() ? getString(R.string.text_for_phone_authenticated) :
                    getString(R.string.text_for_passcode_configured);
            passcodeItem.setDetail(detail);
        }
    }

    static void showPreviewModeDialog(SettingActivity activity) {
        activity.showMessage(16);
        // The labels are in the same order as the background counts 0, 1 and 2 used for the
        // preview-mode row, so a dialog position lines up with a count.
        int[] modes = {R.string.text_full_preview_mode, R.string.text_half_preview_mode, R.string.text_no_preview_mode};
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new AlertDialog.Builder(activity).setTitle(R.string.cmd_set_preview_mode)
                .setAdapter(new PreviewModeAdapter(activity, inflater, modes), new PreviewModeSelectListener(activity)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Logger.debug("requestCode %d resultCode %d ", requestCode, resultCode);
            // A non-OK result is passed on with setResult, and the request-code handling is
            // skipped.
            if (resultCode != RESULT_OK) {
                setResult(resultCode);
                return;
            }
            switch (requestCode) {
                case 100:
                    // Request 100 returns the chosen notification sound under the
                    // picker_notification_sound_uri extra, and only the ringtone row's detail is
                    // refreshed.
                    final String uriString = data.getStringExtra("picker_notification_sound_uri");
                    updateRingtoneName(uriString);
                    break;
                case 101:
                    // Request 101 closes this screen as well.
                    finish();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Any failure while handling a result is logged and shown as a generic error alert
            // instead of propagating.
            Logger.error(e);
            NotificationHelper.showConfirmAlert(R.string.error_message);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The widget gets the new configuration after the activity has handled it.
        expandableListWidget.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        expandableListWidget = (ExpandableListWidget)findViewById(R.id.expandable_list);

        // The widget is initialized before the listeners and list styling below, which all go
        // through it.
        expandableListWidget.initailize(this, getVisibility(), false);
        expandableListWidget.setBackgroundColor(Color.TRANSPARENT);
        expandableListWidget.getListView().setBackgroundColor(Color.TRANSPARENT);
        expandableListWidget.setOnListItemClick(childClickListener);
        expandableListWidget.getListView().setCacheColorHint(getResources().getColor(R.color.white_bg));
        expandableListWidget.getListView().setScrollingCacheEnabled(false);
        expandableListWidget.getListView().setDivider(getResources().getDrawable(R.color.transparent));
        expandableListWidget.getListView().setDividerHeight(
                getResources().getDimensionPixelSize(R.dimen.setting_divider_dimension));
        expandableListWidget.setShowSearchBox(false);

        // When the theme supplies a settings background, the mask is made transparent and the
        // theme image is shown; otherwise the mask is filled with the white background color.
        if (ThemeManager.getInstance().hasThemeResource(ThemeResource.SETTING_BG)) {
            findViewById(R.id.background_mask).setBackgroundColor(Color.TRANSPARENT);
            CustomThemeImageView bg = ((CustomThemeImageView)findViewById(R.id.background));
            bg.setVisibility(View.VISIBLE);
            bg.setImageDrawable(ThemeManager.getInstance().getDrawable2(ThemeResource.SETTING_BG));
        } else {
            findViewById(R.id.background_mask).setBackgroundColor(getResources().getColor(R.color.white_bg));
        }

        // The loading dialog is shown, and SettingListRunnable is posted 300 ms later on the
        // application's handler.
        dialogHelper.showProgress(R.string.text_for_loading, false);
        GlobalApplication.getInstance2().getHandler().postDelayed(new SettingListRunnable(this), 300);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback calls super first and then forwards to the list widget.
        expandableListWidget.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        expandableListWidget.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandableListWidget.onResume();

        // The pass lock check runs on every resume.
        PassLockActivity.launchIfLocked(this);
        // The passcode detail is refreshed on every resume because phone registration can change
        // while another screen is open.
        updatePasscodeItem();
        showMessage(0);

        // invalidateViews redraws the visible rows so refreshed detail text appears without
        // rebuilding the adapter.
        expandableListWidget.getListView().invalidateViews();
    }
}
