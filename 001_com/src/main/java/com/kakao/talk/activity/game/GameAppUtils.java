package com.kakao.talk.activity.game;

import android.content.Intent;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.IntentFactory;

public abstract class GameAppUtils {

	private static Boolean cachedAvailable;

	/**
	 * 게임 센터 사용 가능 여부를 반환한다.
	 */
	public static boolean isGameCenterAvailable() {
		if (cachedAvailable != null) {
			return cachedAvailable;
		}

		return StringUtils.equals(AppSettings.getInstance().getSecondaryToken(), Constants.GAME_CENTER_ENABLED_TOKEN);
	}

	/**
	 * 설치 여부를 파악할 애플리케이션의 주소창 scheme을 지정하면 설치 여부를 확인할 수 있다.
	 *
	 * @param scheme
	 * 		확인할 scheme
	 * @return 해당 값의 scheme을 인식할 수 있으면 true
	 */
	public static boolean isSchemeInstalled(final String scheme) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
		return IntentFactory.isIntentResolvable(GlobalApplication.getInstance(), intent);
	}

}
