/*
 * Posted by LocoAnalyzer.start: tells the listener the test began, then runs the ping tool, whose
 * PortCheckHandler later starts the first port test.
 */
package com.kakao.talk.loco;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.PingTool;

final class CheckStartTask implements Runnable {
    final LocoAnalyzer owner;

    CheckStartTask(LocoAnalyzer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onTestStarted();
            owner.listener.onStatus(String.format("Checking ports ..."));
        }
        PingTool.installAndPing(GlobalApplication.getInstance(), new PortCheckHandler(this));
    }
}
