/*
 * The entry screen that shows the splash layout and turns the launch intent into a redirect intent
 * through IntentParser. It applies a theme splash image or a carrier logo based on device checks.
 * When onEntryReady runs, it posts SplashStartTask after a delay. onCreate and onNewIntent fill
 * redirectIntent and skipDelay, and onEntryReady reads them to choose that delay.
 */
package com.kakao.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.IntentHandler;
import com.kakao.talk.plusfriend.IntentParser;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.model.attachment.AttachmentException;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;

/**
 * <h1>SplashActivity</h1>
 * 진입 Intent 로부터 이동할 Intent 를 준비하고, 지연 후 {@link SplashStartTask} 를 실행한다.
 */

public class SplashActivity extends BaseEntryActivity {
	View splashView;
	/**
	 * Stays null when parsing finds no handler or throws.
	 */
	Intent redirectIntent;

	// 1 이면 지연 없이 진행한다
	int skipDelay = 0;

	/**
	 * With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought to the top and
	 * gets the intent in onNewIntent instead of a new instance being made.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
	public static Intent createNewTaskIntent(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		// NO_HISTORY keeps this screen out of the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_NO_HISTORY);
		return intent;
	}
	/**
	 * 런처에서 실행한 것과 같은 Intent.
	 */
	public static Intent createLauncherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(GlobalApplication.getInstance()
		    .getPackageName(), SplashActivity.class.getName());
		// NEW_TASK allows this intent to be started from a non-activity context, such as the
		// onDestroy callers in the activities below.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
		    | Intent.FLAG_ACTIVITY_NEW_TASK
		    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	private void handleIntent(Intent intent) {
		Logger.debug("%s", intent);
		// setIntent makes getIntent() return this intent, which the flag check below relies on.
		setIntent(intent);

		if (intent != null) {
			String extraPackage = intent.hasExtra(IntentFactory.EXTRA_PACKAGE_NAME) ?
				intent.getStringExtra(IntentFactory.EXTRA_PACKAGE_NAME) : "";

			Logger.debug("extraPackage %s", extraPackage);
			String currentPackageName = GlobalApplication.getInstance()
			    .getPackageName();
			// 자기 앱에서 넘어왔고 최근 목록에서 실행된 것이 아니면 지연 없이 진행
			if (currentPackageName.equals(extraPackage)
			    && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
				// Nothing in this class resets skipDelay, so once it is 1 it stays 1 for this
				// instance.
				skipDelay = 1;
			}
		}

	}

	@Override
	public final String getUrl() {
		return null;
	}

    @Override
    protected final void onEntryReady() {
        long delay = 0;
        if (skipDelay == 0) {
            // With skipDelay 1 the delay is 0. Otherwise it is 500 ms with no redirect intent, or
            // the redirect's EXTRA_SPLASH_DELAY int extra. For example, a redirect intent without
            // that extra waits 300 ms.
            delay = redirectIntent == null ? 500L : redirectIntent.getIntExtra(Constants.EXTRA_SPLASH_DELAY, 300);
        }
        handler.postDelayed(new SplashStartTask(this), delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its code, closes the progress dialog.
        dialogHelper.dismissProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        showTabContent(R.layout.splash_activity);
        splashView = findViewById(R.id.container);
        disableFinishOnBack();

	    try {
		    final IntentHandler intentHandler = IntentParser.parse(getIntent());
		    if (intentHandler != null) {
			    redirectIntent = intentHandler.createIntent(activity);
			    Logger.debug("redirectIntent : %s", redirectIntent);
		    }
	    } catch (AttachmentException e) {
		    Logger.info(e);
		    NotificationHelper.makeToastFromResource(R.string.alert_invalid_format_data, Toast.LENGTH_SHORT);
	    }

	    ImageView carrierLogoView = (ImageView)splashView.findViewById(R.id.carrier_logo);
	    View carrierLogoLayout = splashView.findViewById(R.id.carrier_logo_layout);
	    if (ThemeManager.getInstance().hasThemeResource(ThemeResource.GENERAL_SPLASH_IMAGE)) {
		    BaseCompatibility.getInstance().setBackground(splashView, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_SPLASH_IMAGE));
		    splashView.findViewById(R.id.main_pig).setVisibility(View.INVISIBLE);
		    splashView.findViewById(R.id.copyright).setVisibility(View.INVISIBLE);
		    carrierLogoLayout.setVisibility(View.INVISIBLE);
	    }
	    // The checks run in order and only the first match sets a logo. The Japanese-carrier
	    // branch also requires that no custom theme is selected.
	    if (DeviceIdentifier.getInstance().isMvnoCode51010()) {
		    carrierLogoView.setImageResource(R.drawable.carrier_logo_tminus);
		    carrierLogoLayout.setVisibility(View.VISIBLE);
	    } else if (DeviceIdentifier.getInstance().isMvnoCode51008()) {
		    carrierLogoView.setImageResource(R.drawable.carrier_logo_magox);
		    carrierLogoLayout.setVisibility(View.VISIBLE);
	    } else if (DeviceIdentifier.getInstance().isJapaneseCarrier() && !ThemeManager.getInstance().isCustomThemeSelected()) {
		    carrierLogoView.setImageResource(R.drawable.carrier_logo_ntt);
		    carrierLogoLayout.setVisibility(View.VISIBLE);
	    } else if (DeviceIdentifier.getInstance().isMvnoCode51011()) {
		    carrierLogoView.setImageResource(R.drawable.carrier_logo_kct);
		    carrierLogoLayout.setVisibility(View.VISIBLE);
	    }
        // This runs after redirectIntent has been parsed from the same intent.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only skipDelay and the current intent are updated here. redirectIntent is not parsed
        // again.
        handleIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The splash layout is reloaded only when no custom theme is selected.
        if (!ThemeManager.getInstance().isCustomThemeSelected()) {
            showTabContent(R.layout.splash_activity);
        }
    }
}
