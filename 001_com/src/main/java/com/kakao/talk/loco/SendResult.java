/*
 * Outcomes of sending a packet: sent, no link, write failure or no reply in time.
 */
package com.kakao.talk.loco;

public enum SendResult {
	Success,
	Disconnected,
	FailedToWrite,
	ResponseTimeOut
}
