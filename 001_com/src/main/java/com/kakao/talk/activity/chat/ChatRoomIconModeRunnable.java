/*
 * Switches the notice controller into ICON mode when run and sets its info's notice flag to true,
 * the mirror of the detail-mode runnable.
 */
package com.kakao.talk.activity.chat;

final class ChatRoomIconModeRunnable implements Runnable {
    final NoticeLayoutController controller;

    ChatRoomIconModeRunnable(NoticeLayoutController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.setStatus(DisplayMode.ICON);
        controller.noticeInfo.setNotice(true);
    }

}
