/*
 * Drives the settings screen under Robolectric: each test gets a freshly set-up activity whose
 * expandable list is looked up after the main looper has idled, taps rows by item id through tap,
 * and reads back what the activity launched or stored. tap walks every group and child of the
 * adapter, expands the matching group and clicks the row at its flat position. An id that is
 * absent makes tap return false rather than throw. next pops the next plain activity start from
 * the activity's shadow, so each call must follow the tap it checks.
 */
package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.kakao.talk.R;
import com.kakao.talk.activity.nettest.NetworkTestActivity;
import com.kakao.talk.activity.passlock.PassLockPreferenceActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.AppTestCase;

/** The settings list, its rows and toggles. */
public class SettingsListTest extends AppTestCase {
	/**
	 * Rebuilt by open before every test, so no test sees another's activity or list.
	 */
	private SettingActivity screen;
	private ExpandableListView list;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Runs main-looper tasks posted within the next 400 ms of simulated time before the list
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// The list sits inside a wrapper widget; if the view at that id changes type, this cast
		// chain throws ClassCastException.
		list = (ExpandableListView) ((com.kakao.talk.widget.ExpandableListWidget) screen.findViewById(R.id.expandable_list)).getListView();
	}

	/** Taps the row whose item id is the given one. */
	static boolean tap(ExpandableListView list, long id) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// Casting each child to SettingChildItem assumes the adapter holds only such
				// items; ids are compared as longs.
				if (((SettingChildItem) adapter.getChild(g, c)).getId() == id) {
					// Expanding first gives the child a place in the flat list, which
					// getFlatListPosition needs in order to report its index.
					list.expandGroup(g);
					View row = adapter.getChildView(g, c, false, null, list);
					// The packed value encodes both the group and child indexes; the flat position
					// counts the group headers and expanded children above the row.
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					// The result is performItemClick's, which is true only when a click listener
					// handled the click.
					return list.performItemClick(row, flat, adapter.getChildId(g, c));
				}
			}
		}
		// Reached only when no child in any group carries the id.
		return false;
	}

	private String next() {
		// Throws NullPointerException when nothing was started since the last read, which fails
		// the test.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreens() {
		// Ids 0, 6, 7 and 16 start plain activities; 8 and 11 start for a result, so those intents
		// come from the for-result queue with request codes 100 and 101.
		assertTrue(tap(list, 0));
		assertEquals(AboutActivity.class.getName(), next());
		assertTrue(tap(list, 6));
		assertEquals(PassLockPreferenceActivity.class.getName(), next());
		assertTrue(tap(list, 7));
		assertEquals(AlertSettingsActivity.class.getName(), next());
		assertTrue(tap(list, 8));
		ShadowActivity.IntentForResult sound = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(NotificationSoundDialog.class.getName(), sound.intent.getComponent().getClassName());
		assertEquals(100, sound.requestCode);
		assertTrue(tap(list, 11));
		ShadowActivity.IntentForResult theme = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ThemeSelectActivity.class.getName(), theme.intent.getComponent().getClassName());
		assertEquals(101, theme.requestCode);
		assertTrue(tap(list, 16));
		assertEquals(NetworkTestActivity.class.getName(), next());
	}

	@Test
	public void typingRowAndPreviewModeAreStored() {
		// Reads the current value first, so the test checks only that a tap flips it, whatever
		// state earlier settings left.
		boolean before = AppSettings.getInstance().isTypingIndicatorEnabled();
		assertTrue(tap(list, 13));
		assertEquals(!before, AppSettings.getInstance().isTypingIndicatorEnabled());

		assertTrue(tap(list, 15));
		// Picks position 2 of the dialog list the row opened; both the stored count and the row's
		// detail text must follow that choice.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		assertEquals(2, AppSettings.getInstance().getBackgroundCount());
		assertEquals(screen.getString(R.string.text_no_preview_mode), screen.previewModeItem.getDetail());
	}
}
