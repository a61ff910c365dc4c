/*
 * Runnable that closes the options menu of the activity held by the RecommendationMenuOpener that
 * posted it.
 */
package com.kakao.talk.activity.friend;

final class RecommendationMenuCloser implements Runnable {

	final RecommendationMenuOpener menuOpener;

	RecommendationMenuCloser(RecommendationMenuOpener menuOpener) {
		this.menuOpener = menuOpener;
	}

	@Override
	public final void run() {
		this.menuOpener.activity.closeOptionsMenu();
	}
}
