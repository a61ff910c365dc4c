/*
 * Shared four-digit passcode screen: it applies the theme to the keypad, wires it up, keeps the
 * typed digits in passCode and shows their count with four dots. PassKeyClickListener edits
 * passCode and calls updateCodeDots. At four digits, input is disabled and the subclass's
 * onPassCodeEntered receives the code. A subclass either finishes or calls clearPassCode, which
 * empties the code and, through InputEnableRunnable, re-enables input and redraws the dots 500 ms
 * later. passCode and inputEnabled are package-visible so that listener and runnable can reach
 * them, and the typed digits survive recreation through the saved-instance bundle.
 */
package com.kakao.talk.activity.passlock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;

/**
 * 비밀번호로 잠금/해제 하기 위해서 사용되는 4자리의 key 입력 화면을 담당한다.
 * PassLockActivity와 PassLockSetActivity는 이 Activity를 상속받는다.
 * 
 */
public abstract class PassLockBaseActivity extends BaseActivity {

	private LinearLayout backgroundLayout;
	private TextView titleView;
	private TextView descriptionView;
	private ImageView codeDot1;
	private ImageView codeDot2;
	private ImageView codeDot3;
	private ImageView codeDot4;
	/**
	 * The keys are package-visible so PassKeyClickListener can tell which one was pressed by
	 * comparing view references.
	 */
	ImageButton keypad1Button;
	ImageButton keypad2Button;
	ImageButton keypad3Button;
	ImageButton keypad4Button;
	ImageButton keypad5Button;
	ImageButton keypad6Button;
	ImageButton keypad7Button;
	ImageButton keypad8Button;
	ImageButton keypad9Button;
	ImageButton keypad0Button;
	/**
	 * The blank key is only themed and never gets a click listener, so tapping it does nothing.
	 */
	private ImageButton keypadBlankButton;
	ImageButton backspaceButton;
	/**
	 * The handler is bound to the thread that constructs the activity, so resetRunnable runs on
	 * that thread.
	 */
	private Handler handler = new Handler();
	private Vibrator vibrator;

	/**
	 * One listener instance serves every key and backspace.
	 */
	private OnClickListener keyListener = new PassKeyClickListener(this);
	/**
	 * The same runnable instance is reused by every clearPassCode call.
	 */
	private Runnable resetRunnable = new InputEnableRunnable(this);

	/** 요 값이 true일때만 눌림을 처리한다. */
	boolean inputEnabled;

	/**
	 * Digits typed so far. It is created in onCreate, so it is null before then, and
	 * updateCodeDots trims it to four characters before submitting.
	 */
	StringBuilder passCode;

	/**
	 * Picks the compatibility variant of each theme drawable whenever BaseCompatibility reports a
	 * display orientation other than 0.
	 */
	private static boolean usesCompatTheme() {
		return BaseCompatibility.getInstance().getDisplayOrientation() != 0;
	}

	protected final TextView getTitleView() {
		return titleView;
	}

	protected final TextView getDescriptionView() {
		return descriptionView;
	}

	/**
	 * Receives exactly four digits, with inputEnabled already false. Unless the implementation
	 * calls clearPassCode, nothing shown here turns input back on.
	 */
	protected abstract void onPassCodeEntered(String passCode);

	/**
	 * 비밀번호의 입력 자릿수가 바뀔때 설정
	 */
	protected final void updateCodeDots() {
		// 4개의 동그라미 이미지를 변경
		final ThemeManager theme = ThemeManager.getInstance();
		// Dot n shows as checked when at least n digits exist; for example, a length of 2 checks
		// dots 1 and 2 and leaves dots 3 and 4 empty.
		final int passCodeSize = passCode.length();
		if (passCodeSize > 0) {
			codeDot1.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE_CHECKED, usesCompatTheme()));
		} else {
			codeDot1.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE, usesCompatTheme()));
		}

		if (passCodeSize > 1) {
			codeDot2.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE_CHECKED, usesCompatTheme()));
		} else {
			codeDot2.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE, usesCompatTheme()));
		}

		if (passCodeSize > 2) {
			codeDot3.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE_CHECKED, usesCompatTheme()));
		} else {
			codeDot3.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE, usesCompatTheme()));
		}

		if (passCodeSize > 3) {
			codeDot4.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE_CHECKED, usesCompatTheme()));
		} else {
			codeDot4.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE, usesCompatTheme()));
		}

		// 4개의 숫자가 입력되면 입력을 막고 상속 클래스의 로직 실행
		if (passCodeSize >= 4) {
			// Anything beyond four characters is cut off, so for example a longer string restored
			// from saved state is submitted as its first four characters.
			passCode.setLength(4);
			// Input is disabled before the callback so further taps cannot grow the code while the
			// subclass handles it.
			inputEnabled = false;
			onPassCodeEntered(passCode.toString());
		}
	}

	/**
	 * 비밀번호 입력 초기화
	 */
	protected final void clearPassCode() {
		// Only the code is emptied here; the dots stay as they were and input stays off until
		// resetRunnable runs.
		passCode.setLength(0);

		// 500ms 동안은 안눌리게 막는다.
		handler.postDelayed(resetRunnable, 500);
	}

	/**
	 * 비밀번호 일치 오류 발생시 진동 생성
	 */
	protected final void vibrateError() {
		// The argument is in milliseconds, so this is a 300 ms buzz.
		vibrator.vibrate(300);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passlock_main);
		final ThemeManager theme = ThemeManager.getInstance();

		backgroundLayout = (LinearLayout) findViewById(R.id.main_layout);
		// Every themed drawable on this screen is looked up with usesCompatTheme(), so all the
		// views get the same variant.
		BaseCompatibility.getInstance().setBackground(backgroundLayout, theme.getThemeDrawable(ThemeResource.PASSLOCK_BG, usesCompatTheme()));

		// title, description
		titleView = (TextView) findViewById(R.id.info);
		descriptionView = (TextView) findViewById(R.id.description);

		// The app icon view is the only view here checked for null before use; the screen works
		// without it.
		ImageView imageView = (ImageView) findViewById(R.id.app_icon);
		if (imageView != null) {
			BaseCompatibility.getInstance().setBackground(imageView, theme.getThemeDrawable(ThemeResource.PASSLOCK_ICON, usesCompatTheme()));
		}

		// code dots
		codeDot1 = (ImageView) findViewById(R.id.dot1);
		codeDot1.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE, usesCompatTheme()));

		codeDot2 = (ImageView) findViewById(R.id.dot2);
		codeDot2.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE, usesCompatTheme()));

		codeDot3 = (ImageView) findViewById(R.id.dot3);
		codeDot3.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE, usesCompatTheme()));

		codeDot4 = (ImageView) findViewById(R.id.dot4);
		codeDot4.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_CODE_IMAGE, usesCompatTheme()));

		// keypads
		keypad1Button = (ImageButton) findViewById(R.id.btn_number_1);
		// Each digit key gets its own icon over the key background drawable that all keys share.
		keypad1Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_1_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad1Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypad2Button = (ImageButton) findViewById(R.id.btn_number_2);
		keypad2Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_2_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad2Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypad3Button = (ImageButton) findViewById(R.id.btn_number_3);
		keypad3Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_3_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad3Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypad4Button = (ImageButton) findViewById(R.id.btn_number_4);
		keypad4Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_4_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad4Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypad5Button = (ImageButton) findViewById(R.id.btn_number_5);
		keypad5Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_5_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad5Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypad6Button = (ImageButton) findViewById(R.id.btn_number_6);
		keypad6Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_6_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad6Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypad7Button = (ImageButton) findViewById(R.id.btn_number_7);
		keypad7Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_7_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad7Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypad8Button = (ImageButton) findViewById(R.id.btn_number_8);
		keypad8Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_8_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad8Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypad9Button = (ImageButton) findViewById(R.id.btn_number_9);
		keypad9Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_9_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad9Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypad0Button = (ImageButton) findViewById(R.id.btn_number_0);
		keypad0Button.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_0_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(keypad0Button, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		keypadBlankButton = (ImageButton) findViewById(R.id.btn_blank);
		BaseCompatibility.getInstance().setBackground(keypadBlankButton, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		backspaceButton = (ImageButton) findViewById(R.id.btn_back);
		backspaceButton.setImageDrawable(theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BACK_BUTTON_ICON, usesCompatTheme()));
		BaseCompatibility.getInstance().setBackground(backspaceButton, theme.getThemeDrawable(ThemeResource.PASSLOCK_KEYPAD_BUTTON_BG, usesCompatTheme()));

		// Backspace shares the digit listener, which tells it apart by reference.
		keypad1Button.setOnClickListener(keyListener);
		keypad2Button.setOnClickListener(keyListener);
		keypad3Button.setOnClickListener(keyListener);
		keypad4Button.setOnClickListener(keyListener);
		keypad5Button.setOnClickListener(keyListener);
		keypad6Button.setOnClickListener(keyListener);
		keypad7Button.setOnClickListener(keyListener);
		keypad8Button.setOnClickListener(keyListener);
		keypad9Button.setOnClickListener(keyListener);
		keypad0Button.setOnClickListener(keyListener);
		backspaceButton.setOnClickListener(keyListener);

		// The capacity matches the four-digit code; a restored value is appended as it is, without
		// checking its length.
		passCode = new StringBuilder(4);
		if (savedInstanceState != null) {
			final String savedPass = savedInstanceState.getString("saved_pass");
			if (savedPass != null)
				passCode.append(savedPass);
		}
		// Input starts enabled even when a full code was restored; the updateCodeDots call below
		// disables it again if four digits are present.
		inputEnabled = true;

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Draws the dots for any restored digits. If four or more were restored, this call already
		// submits them to onPassCodeEntered, before the subclass's own onCreate code after
		// super.onCreate runs.
		updateCodeDots();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// passCode is null only if onCreate has not run. The digits are saved under the same
		// "saved_pass" key that onCreate reads back.
		if (passCode != null) {
			outState.putString("saved_pass", passCode.toString());
		}
		super.onSaveInstanceState(outState);
	}
}
