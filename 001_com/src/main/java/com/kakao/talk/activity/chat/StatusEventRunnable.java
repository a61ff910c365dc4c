package com.kakao.talk.activity.chat;

/**
 * Carries a timestamp and event type from the status script interface into the same processPlusAction
 * used for plus events.
 */
final class StatusEventRunnable implements Runnable {
    final int eventType;
    final long timestamp;
    final StatusHandlerScriptInterface script;

    StatusEventRunnable(StatusHandlerScriptInterface
                                script, long timestamp, int eventType) {
        this.script = script;
        this.timestamp = timestamp;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        script.controller.processPlusAction(timestamp, eventType);
    }

}
