/*
 * The cancel action of the trial-ended dialog in EmoticonResourceAdapter; run does nothing.
 */
package com.kakao.talk.activity.chat.emoticon;

final class EmptyRunnable implements Runnable {
    final EmoticonResourceAdapter adapter;

    EmptyRunnable(EmoticonResourceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
    }
}
