/*
 * Lists themes in sections (default, custom and, when any exist, paid) and tracks the one chosen
 * as selectedTheme. onStart shows a loading dialog and posts ThemeSelectRefreshTask after 300 ms,
 * and onResume rebuilds the lists and adapter through loadThemes. confirmThemeSelection checks a
 * paid theme against ItemManager before reloading it. onActivityResult re-applies the selection
 * and falls back to the default theme when its package has gone.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseListActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.Theme;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeType;
import com.kakao.talk.widget.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThemeSelectActivity extends BaseListActivity {
    /**
     * The three theme lists are rebuilt on each loadThemes call; defaultThemes always holds
     * exactly one theme.
     */
    List<Theme> customThemes;
    List<Theme> paidThemes;
    List<Theme> defaultThemes;
    Theme selectedTheme;

    /**
     * Package name compared by onActivityResult for request 0; it is not assigned anywhere here.
     */
    String savedThemeId;

    @Override
    public final String getUrl() {
        return "S032";
    }

    final void applySelectedTheme() {
        ThemeManager.getInstance().applyTheme(this, selectedTheme);
    }

    static void loadThemes(ThemeSelectActivity activity) {
        activity.defaultThemes = new ArrayList<Theme>();
        activity.defaultThemes.add(ThemeManager.getInstance().getDefaultTheme());
        activity.customThemes = ThemeManager.getInstance().getThemes(ThemeType.CUSTOM);
        activity.paidThemes = ThemeManager.getInstance().getThemes(ThemeType.PAID);
        // When there are no custom or paid themes, a placeholder with package name NO_CUSTOM_THEME
        // fills the custom section so it is not empty.
        if (activity.customThemes.size() == 0 && activity.paidThemes.size() == 0) {
            Theme placeholder = new Theme();
            placeholder.setPackageName("NO_CUSTOM_THEME");
            activity.customThemes.add(placeholder);
        }
        String currentPackage = AppSettings.getInstance().getAppPackageName();
        List<Theme> themes = new ArrayList<Theme>();
        themes.addAll(activity.customThemes);
        themes.addAll(activity.paidThemes);
        // Custom themes are checked before paid ones, and the first package match with the stored
        // app package name becomes the selection.
        for (Theme theme : themes) {
            if (theme.getPackageName().equals(currentPackage)) {
                activity.selectedTheme = theme;
                break;
            }
        }
        // Without a match, the single default theme is selected.
        if (activity.selectedTheme == null) {
            activity.selectedTheme = activity.defaultThemes.get(0);
        }
        SeparatedListAdapter adapter = new SeparatedListAdapter(activity, R.layout.list_section_header);
        adapter.addSection(activity.getString(R.string.title_for_default_theme), new ThemeListAdapter(activity, activity.defaultThemes));
        // The custom section is always added, using the placeholder when empty, while the paid
        // section is added only if it has entries.
        adapter.addSection(activity.getString(R.string.title_for_custom_theme), new ThemeListAdapter(activity, activity.customThemes));
        if (activity.paidThemes != null && activity.paidThemes.size() > 0) {
            adapter.addSection(activity.getString(R.string.title_for_paid_theme), new ThemeListAdapter(activity, activity.paidThemes));
        }
        activity.setListAdapter(adapter);
    }

    static void confirmThemeSelection(ThemeSelectActivity activity) {
        // A paid theme is loaded only if ItemManager has an owned item for its theme ID; otherwise
        // an alert is shown and nothing is applied.
        if (activity.selectedTheme.isPaid()
                && ItemManager.getInstance().findThemeItem(activity.selectedTheme.getThemeId()) == null) {
            activity.dialogHelper.showAlert(R.string.error_message_for_theme_unavailable);
            return;
        }
        // ThemeSelectErrorHandler receives the outcome of reloading the selected theme by its id.
        ThemeManager.getInstance().reloadTheme(new ThemeSelectErrorHandler(activity), activity.selectedTheme.getThemeId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Falls back to the default theme when the selected theme's package is no longer installed.
            if (!ThemeManager.getInstance().isPackageInstalled(savedThemeId) && selectedTheme != null &&
                    selectedTheme.getPackageName().equals(savedThemeId)) {
                selectedTheme = defaultThemes.get(0);
                applySelectedTheme();
            }
        } else if (requestCode == 1) {
            // Request 1 re-applies the current selection without further checks.
            applySelectedTheme();
        }

        // super.onActivityResult runs after the handling for every request code, including
        // unmatched ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themeselect);

        RelativeLayout footer;
        // On tablets the wallpaper view is given the white background color.
        if (DeviceIdentifier.getInstance().isTablet())
            findViewById(R.id.wallpaper).setBackgroundColor(getResources().getColor(R.color.white_bg));

        footer = (RelativeLayout) getLayoutInflater().inflate(R.layout.listview_footer_theme_apply, null);

        Button ltm = (Button)footer.findViewById(R.id.button1);
        ltm.setText(R.string.cmd_creative_info_ващт);

        // The footer is attached to the list view, and its button's listener is set after it is
        // added.
        getListView().addFooterView(footer);

        ltm.setOnClickListener(new ThemeSelectLaunchListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Themes are reloaded on every resume, so installs or purchases made in other screens show
        // up.
        loadThemes(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dialogHelper.showProgress(R.string.text_for_loading, false);
        GlobalApplication.getInstance2().getHandler().postDelayed(new ThemeSelectRefreshTask(this), 300);
    }
}
