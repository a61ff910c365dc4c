/*
 * Callbacks from LocoAnalyzer's posted tasks: run start, per-port index, failure and status text.
 */
package com.kakao.talk.loco;

public interface LocoAnalyzerListener {
	public void onTestStarted();
	public void onPortTest(int currentIndex);
	public void onFail();
	public void onStatus(String status);

}
