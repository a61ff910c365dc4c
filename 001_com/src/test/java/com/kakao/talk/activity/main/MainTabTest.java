/*
 * Opens MainTabActivity with and without a finished registration and checks the tab host. It
 * covers the tab order, the chat badge, and the hand-off to the splash screen. Sign-in state lives
 * in the AppSettings singleton, so each test sets the registration step before opening the
 * activity.
 */
package com.kakao.talk.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.appmanager.SignedIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main tabs, opened as the task root opens them once signed in. The login token sits
 * behind the hidden cipher as the account id does, so the test gives AppSettings both as cached.
 * Starting MessengerService waits for the service initialisation, which stops at the hidden
 * signature check (GlobalApplication.initializeApplication).
 */
public class MainTabTest extends AppTestCase {

	private static MainTabActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setup runs the lifecycle through resume, so a redirect to the splash is already recorded
		// when this returns.
		return Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
	}

	@Test
	public void signedInUserGetsTheTabsInOrderWithBadges() {
		AppSettings.getInstance().setRegistrationStep(RegistrationStep.AllDone);
		SignedIn.as(42);
		ReflectionHelpers.setField(AppSettings.getInstance(), "cachedCredential", "token");

		MainTabActivity main = open();
		// Runs work the activity posted while starting, so the tabs are in place before they are
		// read.
		ShadowLooper.idleMainLooper();

		TabHost tabs = main.getTabHost();
		tabs.setCurrentTab(0);
		assertEquals(MainTabType.FRIENDS_LIST.name(), tabs.getCurrentTabTag());
		tabs.setCurrentTab(1);
		assertEquals(MainTabType.CHATROOM_LIST.name(), tabs.getCurrentTabTag());
		tabs.setCurrentTab(2);
		assertEquals(MainTabType.RECOMMENDATION_LIST.name(), tabs.getCurrentTabTag());
		// The more tab is selected by its tag, which is the MainTabType name.
		tabs.setCurrentTabByTag(MainTabType.MORE_FUNCTION.name());
		assertEquals(MainTabType.MORE_FUNCTION.name(), tabs.getCurrentTabTag());

		// 1200 is above what the badge shows, so its text is 999.
		main.updateChatBadge(1200);
		// Child 1 of the tab container is the chat-room tab, matching tab index 1 above.
		TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.tab_container)).getChildAt(1).findViewById(R.id.badge);
		assertEquals("999", badge.getText().toString());
		main.updateChatBadge(0);
		// A count of 0 hides the badge rather than showing 0.
		assertTrue(badge.getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void userNotSignedInIsSentBackToTheSplash() {
		// TermsDone falls short of AllDone and no user is signed in, so setup sends the user to
		// the splash and finishes.
		AppSettings.getInstance().setRegistrationStep(RegistrationStep.TermsDone);
		MainTabActivity main = open();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
