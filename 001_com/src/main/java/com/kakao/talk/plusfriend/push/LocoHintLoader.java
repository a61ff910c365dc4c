package com.kakao.talk.plusfriend.push;

import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.loco.Responder;

/**
 * HINT push: the server announces the latest message of a room (shouldSkipSync is true for it).
 */
public final class LocoHintLoader extends LocoChatLogTarget {
	public LocoHintLoader(Responder responder) {
		super(responder, PushType.LOCO_HINT);
	}
}
