package com.kakao.talk.activity.chat;

/**
 * Carries a timestamp and event type from the plus event script interface into processPlusAction when
 * run.
 */
final class PlusEventRunnable implements Runnable {
    final long timestamp;
    final int eventType;
    final PlusEventScriptInterface script;

    PlusEventRunnable(PlusEventScriptInterface script, long timestamp,
                      int eventType) {
        this.script = script;
        this.timestamp = timestamp;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        script.controller.processPlusAction(timestamp, eventType);
    }

}
