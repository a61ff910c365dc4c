/*
 * Identifies which kind of message screen a handler implements.
 */
package com.kakao.talk.activity.message;

public enum IncomingMessageType {
	Default,
	PushMessage,
	Reply,
	Mvoip
}
