/*
 * Shows the app's version labels, a contact button and three underlined text links, each wired to
 * its own listener class. The contact button stays wired but is hidden when `database` reports the
 * app is up to date, and the version long-click handler is attached only when `database` enables
 * it. The pass-lock flag is written in onSaveInstanceState, read back in onCreate when the
 * activity is recreated, and put back on the global application in the first onResume after that
 * instead of calling isReady.
 */
package com.kakao.talk.activity.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.appmanager.DeviceIdentifier;

public class AboutActivity extends BaseActivity {
	/**
	 * Set only when onCreate receives a saved bundle and cleared by the next onResume, so exactly
	 * one resume after recreation skips isReady.
	 */
	boolean                  restored            = false;
	/**
	 * Pass-lock flag captured before recreation; when the bundle lacks the key it falls back to
	 * the current global flag, so restoring it changes nothing.
	 */
	boolean                  passLockState       = false;

	@Override
	public final String getUrl() {
		return "S004";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		DeviceIdentifier.getInstance();
		if (DeviceIdentifier.getInstance().isLegacyDevice()) {
			View mainLayout = (View) findViewById(R.id.main_layout);
			mainLayout.setBackgroundColor(getResources().getColor(R.color.screen_background));
		}

		GlobalApplication globalApplication = GlobalApplication.getInstance();
		if (savedInstanceState != null) {
			restored = true;
			passLockState = savedInstanceState.getBoolean(Constants.PASSLOCK, globalApplication.isPassLocked());
		}

		String versionName = globalApplication.getVersionName();
		// Both labels show the same version when up to date; otherwise the second shows the
		// version held by `database`, e.g. installed "4.2.0" and stored "4.3.0" gives v4.2.0 and
		// v4.3.0.
		String buildversionName = (database.isAppUpToDate() == true) ? versionName : database.getAppVersion();

		((TextView) findViewById(R.id.version_code)).setText(String.format("v%s", versionName));
		((TextView) findViewById(R.id.buildversionName)).setText(String.format("v%s", buildversionName));

		if (database.isVersionLongClickEnabled()) {
			findViewById(R.id.version_layout).setOnLongClickListener(new AboutLongClickListener(this));
		}

		Button contactTextView = (Button) findViewById(R.id.about_contact_button);
		contactTextView.setOnClickListener(new ContactClickListener(this));

		// INVISIBLE rather than GONE keeps the button's space in the layout so the rows below do
		// not shift.
		if (database.isAppUpToDate()) {
			contactTextView.setVisibility(View.INVISIBLE);
		}

		TextView misTextView = (TextView) findViewById(R.id.mis_textview);
		// Wrapping the string in u tags makes Html.fromHtml return underlined text, so the label
		// looks like a link; the same is done for the two links below.
		misTextView.setText(Html.fromHtml("<u>" + getString(R.string.about_get_string) + "</u>"));
		misTextView.setOnClickListener(new AboutWebLinkListener(this));

		TextView eulaTextView = (TextView) findViewById(R.id.eula_textview);
		eulaTextView.setText(Html.fromHtml("<u>" + getString(R.string.about_get_string_2) + "</u>"));
		eulaTextView.setOnClickListener(new AboutLinkClickListener(this));

		TextView licenseTextView = (TextView) findViewById(R.id.openlicense_textview);
		licenseTextView.setText(Html.fromHtml("<u>" + getString(R.string.about_get_string_3) + "</u>"));
		licenseTextView.setOnClickListener(new AboutPolicyClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A normal resume runs isReady; a resume right after recreation restores the saved flag
		// instead and resets `restored` so later resumes take the normal path.
		if (!restored) {
			isReady();
			return;
		} else {
			restored = false;
			GlobalApplication.getInstance().setPassLocked(passLockState);
			return;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before super so the flag is part of the bundle the framework keeps.
		outState.putBoolean("passlock", GlobalApplication.getInstance().isPassLocked());
		super.onSaveInstanceState(outState);
	}
}
