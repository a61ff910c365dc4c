/*
 * Shows game center web pages in one fragment that fills the container. onCreate works out a start
 * URL from the launching intent's data URI and passes it to a new GameCenterFragment. Back presses
 * go through that fragment, so web history is walked before the screen closes.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.constants.StringKeys;

/**
 * 게임 센터 화면
 */
public class GameCenterActivity extends BaseFragmentActivity {
	private GameCenterFragment fragment;
	private FragmentManager fragmentManager;
	public static final String EXTRA_URL = StringKeys.URL;

	@Override
	public void onBackPressed() {
		// The fragment returns true only when its web view has no history left, and only then does
		// the default back handling run.
		if (fragment != null) {
			if (fragment.goBackInWebView()) {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		Uri aUri = intent.getData();
		Logger.debug("data=" + aUri);
		String initUrl = null;
		if (aUri != null) {
			String uriString = aUri.toString();
			String gcenterHost = ServerHosts.gcenterHost;
			// Three forms are accepted. The internal link carries the real URL in the EXTRA_URL
			// extra. The short scheme is rewritten onto https at the game center host. A web URL
			// is kept only when its host matches. Anything else leaves initUrl null.
			if (uriString.startsWith("kakaotalk://internal/services/gameCenter")) {
				initUrl = intent.getStringExtra(EXTRA_URL);
			} else if (uriString.startsWith("kakaotalk://gamecenter")) {
				initUrl = uriString.replace("kakaotalk://gamecenter", "https://" + gcenterHost);
			} else if (isGameCenterHost(aUri.getHost(), gcenterHost)) {
				initUrl = uriString;
			}
		}

		fragmentManager = getSupportFragmentManager();
		fragment = (GameCenterFragment)fragmentManager.findFragmentById(R.id.fragment_container);

		if (fragment == null) {
			fragment = GameCenterFragment.newInstance(initUrl);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		isReady();
	}

	/**
	 * Matches the host itself or any subdomain of it. With host h, "h" and "a.h" pass but "ah"
	 * does not, because the dot is required.
	 */
	private static boolean isGameCenterHost(String host, String gcenterHost) {
		if (host == null || gcenterHost == null || gcenterHost.length() == 0) {
			return false;
		}
		return host.equals(gcenterHost) || host.endsWith("." + gcenterHost);
	}
}
