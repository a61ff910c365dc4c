package com.kakao.talk.background;

/**
 * Whether the app is in front when a report is sent: 0 while one of its screens is shown, 1 in
 * the background.
 */
public final class BackgroundStatus {
    private BackgroundStatus() {
    }

    public static int getStatus() {
        return ForegroundChecker.getCurrentActivity() != null ? 0 : 1;
    }
}
