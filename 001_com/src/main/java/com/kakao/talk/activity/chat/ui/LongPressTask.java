/*
 * Fires after the long-press timeout: runs the owner's callback, then flags the owner so the
 * following release skips the tap.
 */
package com.kakao.talk.activity.chat.ui;

final class LongPressTask implements Runnable {
    final LongPressTouchListener owner;

    LongPressTask(final LongPressTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.onLongPress();
        owner.longPressed = true;
    }
}
