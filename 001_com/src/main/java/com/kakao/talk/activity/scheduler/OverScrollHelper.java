/*
 * Before moving anything it returns early unless over-scroll is enabled, the mode is not DISABLED,
 * the event is not touch-driven and the delta is non-zero.
 */
package com.kakao.talk.activity.scheduler;

import android.annotation.TargetApi;

@TargetApi(value=9)
final class OverScrollHelper {
    // moves the refresh header along with a non-touch over-scroll of the list
    static void handleOverScroll(PullToRefreshBase<?> pullToRefreshBase, int deltaY, int scrollY, boolean isTouchEvent) {
        if (!pullToRefreshBase.isOverScrollEnabled()) {
            return;
        }
        PullMode pullMode = pullToRefreshBase.getMode();
        if (pullMode == PullMode.DISABLED) return;
        if (isTouchEvent) return;
        if (deltaY == 0) return;
        // Example: deltaY -40 at scrollY 0 gives -40, and with a container scrollY of 0 the header
        // scroll becomes -40, but only if the mode allows pulling down.
        int newScroll = deltaY + scrollY;
        if (newScroll < 0) {
            if (pullMode.canPullDown()) {
                pullToRefreshBase.setHeaderScroll((int)(1.0f * (float)(newScroll + pullToRefreshBase.getScrollY())));
            }
        } else if (newScroll > 0) {
            if (pullMode.canPullUp()) {
                pullToRefreshBase.setHeaderScroll((int)(1.0f * (float)(0 + (newScroll + pullToRefreshBase.getScrollY()))));
                return;
            }
        } else if (Math.abs(newScroll) <= 0 || Math.abs(newScroll + 0) <= 0) {
            pullToRefreshBase.resetHeaderScroll();
            return;
        }
    }
}
