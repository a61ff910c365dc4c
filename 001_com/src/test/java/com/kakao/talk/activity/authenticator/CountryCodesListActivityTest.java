package com.kakao.talk.activity.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.kakao.talk.activity.registration.CountryCodesAdapter;
import com.kakao.talk.model.NamedExpandableItem;
import com.kakao.talk.util.BaseRule;
import com.kakao.talk.util.CountryCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Job 3: the country pickers of the phone steps hand the tapped country back. The list widget needs
 * the app's theme, so the adapter is fed as onCreate feeds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryCodesListActivityTest {

	@Test
	public void tappedCountryIsReturnedAndReadBackByThePhoneStep() throws Exception {
		CountryCodesListActivity activity = Robolectric.buildActivity(CountryCodesListActivity.class).get();
		List groups = new ArrayList(Arrays.asList(new NamedExpandableItem("Major")));
		List children = new ArrayList();
		children.add(new ArrayList<BaseRule>(Arrays.asList(CountryCodes.getCountry("JP"))));
		CountryListAdapter adapter = new CountryListAdapter(activity, activity, groups, children);
		adapter.initGrouping(CountryCodes.getAll());
		FrameLayout parent = new FrameLayout(activity);

		// The group header above the countries shows (the groups are named items, not countries).
		adapter.getGroupView(0, true, null, parent);
		View row = adapter.getChildView(0, 0, false, null, parent);
		row.performClick();

		Intent result = Shadows.shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// PhoneNumberFragment.onActivityResult looks the extra up again.
		assertEquals("+81", CountryCodes.getCountry(result.getStringExtra("country")).dialCode);
	}

	@Test
	public void legacyPickerShowsItsGroupsAndReturnsTheTappedIsoCode() throws Exception {
		com.kakao.talk.activity.registration.CountryCodesListActivity activity =
				Robolectric.buildActivity(com.kakao.talk.activity.registration.CountryCodesListActivity.class).get();
		List groups = new ArrayList(Arrays.asList(new NamedExpandableItem("Major")));
		List children = new ArrayList();
		children.add(new ArrayList<BaseRule>(Arrays.asList(CountryCodes.getCountry("KR"))));
		CountryCodesAdapter adapter = new CountryCodesAdapter(activity, activity, groups, children);
		FrameLayout parent = new FrameLayout(activity);

		adapter.getGroupView(0, true, null, parent);
		adapter.getChildView(0, 0, false, null, parent).performClick();

		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		assertEquals("KR", Shadows.shadowOf(activity).getResultIntent().getStringExtra("country"));
		assertTrue(activity.isFinishing());
	}
}
