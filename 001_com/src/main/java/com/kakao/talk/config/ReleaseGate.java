/*
 * Resets the connection preferences when the release stage stored in AppSettings differs from the
 * current one, or when the reset flag is set for the later stages. On every call isAllowed also
 * stores the current stage and clears the reset flag.
 */
package com.kakao.talk.config;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.loco.ConnectionManager;

public final class ReleaseGate {

	public static void apply() {
		ReleaseStage releaseStage = ServerHosts.environment;
		ServerHosts.isTestBuild();

		if (!isAllowed(releaseStage))
			return;

		ConnectionManager.resetPreferences();
	}

	private static boolean isAllowed(ReleaseStage releaseStage) {
		ReleaseStage localStage = AppSettings.getInstance().getBuildType();
		boolean resetRequired = AppSettings.getInstance().isResetRequired();

		// the stored stage is always replaced by the current one, also when the switch throws
		try {
			// For example, stored Beta and current Beta with the reset flag set returns true,
			// stored Alpha and current Alpha returns false, and stored Dev or Undefined always
			// returns false.
			switch (localStage) {
			case PreRelease:
			case Release:
			case Beta:
				return localStage != releaseStage || resetRequired;
			case Sandbox:
			case Alpha:
				return releaseStage != localStage;
			default:
				return false;
			}
		} finally {
			AppSettings.getInstance().setBuildType(releaseStage);
			AppSettings.getInstance().clearResetRequired();
		}
	}
}
