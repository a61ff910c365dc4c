/*
 * Starts each web-backed settings screen with Robolectric and checks which address its web view
 * loaded, using loaded to read the shadow's last loaded URL. The about tests check two things:
 * tapping the terms text starts the web delegate activity with an http address, and a newer latest
 * version is shown with its contact button visible. The customer centre test records the requests
 * sent during setup and checks that the last one is a GET whose URL carries the action code and
 * the stored phone number.
 */
package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.talk.R;
import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.activity.cscenter.CsCenterActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.url.UrlFactory;

/** PC settings, about, help, notices and the customer centre load their pages. */
public class WebPagesTest extends AppTestCase {

	private static String loaded(android.app.Activity screen) {
		// Every screen passed in must have a WebView at R.id.web_view; otherwise the cast or a
		// null view fails the test.
		return shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void pcSettingsHelpAndNoticesLoadTheirPages() {
		// The PC settings address is spelled out from the status host, while help and notices are
		// compared with UrlFactory's own builders.
		assertEquals("https://" + ServerHosts.STATUS_TALK_HOST + "/android/sub_device",
				loaded(Robolectric.buildActivity(PCSettingsActivity.class).setup().get()));
		assertEquals(UrlFactory.getHelpPageWithLang(), loaded(Robolectric.buildActivity(HelpActivity.class).setup().get()));
		assertEquals(UrlFactory.getNoticePageUrl(), loaded(Robolectric.buildActivity(NoticeActivity.class).setup().get()));
	}

	@Test
	public void aboutOpensTheTermsPage() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.eula_textview).performClick();
		Intent terms = shadowOf(about).getNextStartedActivity();
		assertEquals(SimpleWebDelegateActivity.class.getName(), terms.getComponent().getClassName());
		// Only the scheme prefix is checked, so both http and https addresses pass.
		assertTrue(terms.getStringExtra("EXTRA_URL").startsWith("http"));
	}

	@Test
	public void aboutOffersTheUpdateOfANewerMajorVersion() {
		GlobalApplication app = GlobalApplication.getInstance();
		// An installed 3.8.0 against a stored latest of 4.0 is the newer-major case; the label
		// then shows the latest version with a v prefix.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.8.0";
		AppSettings.getInstance().setLatestAppVersion("4.0");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("v4.0", ((TextView) about.findViewById(R.id.buildversionName)).getText().toString());
		assertEquals(View.VISIBLE, about.findViewById(R.id.about_contact_button).getVisibility());
	}

	@Test
	public void customerCentreAsksForItsHelpPage() {
		// An installed build has a version name; the manifest here names none.
		GlobalApplication app = GlobalApplication.getInstance();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.8.0";
		// Help is offered on the code step of registration, after the phone number is stored.
		AppSettings.getInstance().setPhoneNumber("01012345678");
		// Recording starts before setup because the help request is sent while the activity is
		// being created.
		HttpSent requested = HttpSent.install();
		Robolectric.buildActivity(CsCenterActivity.class, new Intent()
				.putExtra("actionCode", (Parcelable) CsCenterActivity.ActionCode.HELP)).setup();
		HttpTask help = requested.last();
		// Each assertion passes the method and path, or the URL, as its message, so a failure
		// prints what was actually sent.
		assertTrue(HttpSent.methodAndPath(help), HttpSent.methodAndPath(help).startsWith("Get "));
		assertTrue(HttpSent.url(help), HttpSent.url(help).contains("actionCode=002"));
		assertTrue(HttpSent.url(help), HttpSent.url(help).contains("01012345678"));
	}
}
