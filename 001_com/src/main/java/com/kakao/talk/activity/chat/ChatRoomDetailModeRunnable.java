/*
 * Switches the notice controller into DETAIL mode when run and sets the notice flag on its info to
 * false.
 */
package com.kakao.talk.activity.chat;

final class ChatRoomDetailModeRunnable implements Runnable {
    final NoticeLayoutController controller;

    ChatRoomDetailModeRunnable(NoticeLayoutController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.setStatus(DisplayMode.DETAIL);
        controller.noticeInfo.setNotice(false);
    }

}
