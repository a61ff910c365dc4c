package com.kakao.talk.activity.chat;

/**
 * Runs when the icon has slid away: the notice comes back as its summary, sliding in, and is no
 * longer marked as minimized. The reverse of ChatRoomIconModeRunnable.
 */
final class IconAnimationEndRunnable implements Runnable {
    final NoticeLayoutController controller;

    IconAnimationEndRunnable(NoticeLayoutController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.setStatus(DisplayMode.SUMMARY);
        controller.noticeView.startAnimation(NoticeLayoutController.createSlideInAnimation());
        controller.noticeInfo.setNotice(false);
    }
}
