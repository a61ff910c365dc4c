/*
 * Shows an authentication passcode taken from the query string of a URL passed in the launching
 * intent. When contact sync to PC is available, the today tab is enabled and the display mode is
 * not SYNC, it first shows a sync notice with two buttons, and the passcode is shown later through
 * showPasscode. It also moves the title down or up to fit the screen orientation.
 */
package com.kakao.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.SyncMode;
import org.apache.commons.lang3.StringUtils;

/**
 * 인증번호 조회 Activity
 * 전달받은 URL 의 passcode 파라미터로 인증번호를 보여준다.
 */
public class FindAuthenticationNumberActivity extends BaseActivity {
	private LinearLayout passcodeLayout;
	private LinearLayout syncLayout;

	private String url;

	/**
	 * The URL is stored under the same extra key that onCreate reads, so the two keys must stay
	 * equal.
	 */
	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, FindAuthenticationNumberActivity.class);
		intent.putExtra("EXTRA_KEY_URL", url);
		return intent;
	}

  	/**
  	 * Needs url and both layouts, which are set in onCreate. For a URL ending in "?passcode=1234"
  	 * the text view shows 1234. If there is no passcode parameter, it shows fixed fallback text.
  	 */
  	final void showPasscode() {
		syncLayout.setVisibility(View.GONE);
		passcodeLayout.setVisibility(View.VISIBLE);
		TextView authenticationNumberTextView = (TextView) findViewById(R.id.authentication_number);
		UrlQuerySanitizer querySanitizer = new UrlQuerySanitizer(url);
		if (querySanitizer.hasParameter("passcode")) {
			authenticationNumberTextView.setText(querySanitizer.getValue("passcode"));
		} else {
			authenticationNumberTextView.setText("패스코드 없음");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		View title = findViewById(R.id.title);
		// The cast assumes the title's parent is a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)title.getLayoutParams();
		// The top margin is 22dp in landscape and 66dp in any other orientation, converted to
		// pixels before it is set.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutParams.topMargin = DisplayUtil.dpToPx(22.0F);
		} else {
			layoutParams.topMargin = DisplayUtil.dpToPx(66.0F);
		}
		title.setLayoutParams(layoutParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tall_find_authentication_number_activity);
		passcodeLayout = (LinearLayout) findViewById(R.id.passcode_layout);
		syncLayout = (LinearLayout) findViewById(R.id.sync_layout);
		url = getIntent().getStringExtra("EXTRA_KEY_URL");
		// With a null or blank URL it returns before any layout visibility changes or any listener
		// is attached, so the screen stays as the layout file defines it.
		if (StringUtils.isBlank(url)) {
			Logger.info("-- return(url is blank!!)");
			return;
		}
        
        boolean isShowFriendNameSync = database.isTodayTabEnabled();
        boolean isAvailableSyncContactToPC = database.isSyncContactToPcAvailable();
        
        Logger.debug("++ isShowFriendNameSync : %s, isAvailableSyncContactToPC : %s", isShowFriendNameSync, isAvailableSyncContactToPC);
        // The passcode is shown at once if any one of these holds: sync to PC is unavailable, the
        // today tab is disabled, or the display mode is already SYNC. Only when none holds does
        // the sync notice appear.
        if (!isAvailableSyncContactToPC || !isShowFriendNameSync || database.getDisplayMode() == SyncMode.SYNC) {
            showPasscode();
            return;
        }
        
        // 연락처 동기화를 먼저 안내한다
        syncLayout.setVisibility(View.VISIBLE);
		passcodeLayout.setVisibility(View.GONE);
		findViewById(R.id.btn_on).setOnClickListener(new FindAuthClickListener(this));
		findViewById(R.id.btn_resend).setOnClickListener(new FindAuthResendListener(this));

	}

	/**
	 * These overrides only call super.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
