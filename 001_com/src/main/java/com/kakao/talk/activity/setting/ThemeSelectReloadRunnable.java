/*
 * Applies the selected theme of the handler's activity; it is passed as the second action of the
 * NeedToLogin dialog.
 */
package com.kakao.talk.activity.setting;

final class ThemeSelectReloadRunnable implements Runnable {
    final ThemeSelectErrorHandler handler;

    ThemeSelectReloadRunnable(ThemeSelectErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.activity.applySelectedTheme();
    }
}
