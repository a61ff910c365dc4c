/*
 * Covers three settings screens under Robolectric. The theme test registers a fake installed
 * package that declares one permission, opens the theme list and clicks button_2 on the row whose
 * Theme has that package name. It then expects the last recorded request to be a post to
 * item/theme_sync. The font tests click one font option and check the stored scale and the check
 * boxes, then clear the font test input and check that the preview size stays the same.
 */
package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.Theme;
import com.kakao.talk.plusfriend.FontSize;
import com.kakao.talk.plusfriend.FontSizeManager;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;

/** Applying an installed theme, and the chat font size. */
public class ThemeAndFontTest extends AppTestCase {

	@Test
	public void applyingAnInstalledThemeAsksTheServerToSyncIt() {
		// An installed build has a version name; the manifest here names none.
		GlobalApplication app = GlobalApplication.getInstance();
		// Edits the shadow's own package info in place, so later version lookups by the app see
		// 3.8.0.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.8.0";
		PackageInfo theme = new PackageInfo();
		theme.packageName = "com.example.theme";
		theme.versionName = "1.0";
		theme.applicationInfo = new ApplicationInfo();
		theme.applicationInfo.packageName = theme.packageName;
		PermissionInfo permission = new PermissionInfo();
		permission.name = "com.kakao.talk.theme.permission";
		// The fake package declares exactly one permission, under this name.
		theme.permissions = new PermissionInfo[] { permission };
		shadowOf(app.getPackageManager()).installPackage(theme);
		// Installed before the activity is built, so the request sent on click is recorded; last()
		// returns the most recent one.
		HttpSent requested = HttpSent.install();

		ThemeSelectActivity screen = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		// Scans every row rather than using a fixed index and skips items that are not Themes; if
		// nothing matches, nothing is clicked and the assertion below fails.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Theme && "com.example.theme".equals(((Theme) adapter.getItem(i)).getPackageName())) {
				adapter.getView(i, null, list).findViewById(R.id.button_2).performClick();
			}
		}
		assertEquals("Post item/theme_sync", HttpSent.methodAndPath(requested.last()));
	}

	@Test
	public void chosenFontSizeIsStoredAndTicked() {
		FontSettingsActivity screen = Robolectric.buildActivity(FontSettingsActivity.class).setup().get();
		ViewGroup options = (ViewGroup) screen.findViewById(R.id.font_option_container);
		// Child index 3 must be the Large option, because the stored scale is compared with
		// FontSize.Large's; index 2 must then be unticked.
		options.getChildAt(3).performClick();
		// A delta of zero requires the exact float value.
		assertEquals(FontSize.Large.getScale(), FontSizeManager.getFontScale(), 0f);
		assertTrue(((CheckBox) options.getChildAt(3).findViewById(R.id.selected_font_checkbox)).isChecked());
		assertFalse(((CheckBox) options.getChildAt(2).findViewById(R.id.selected_font_checkbox)).isChecked());
	}

	@Test
	public void emptiedFontTestSizeKeepsThePreviewSize() {
		FontTestActivity screen = Robolectric.buildActivity(FontTestActivity.class).setup().get();
		TextView preview = (TextView) screen.findViewById(R.id.preview_text);
		float size = preview.getTextSize();
		((EditText) screen.findViewById(R.id.font_test_input)).setText("");
		screen.findViewById(R.id.font_test_button).performClick();
		assertEquals(size, preview.getTextSize(), 0f);
	}
}
