package com.kakao.talk.plusfriend.push;

import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.loco.Responder;

/**
 * MSG push: a new message in a room. The log is stored and shown, then the push is acknowledged.
 */
public final class LocoReadLoader extends LocoChatLogTarget {
	public LocoReadLoader(Responder responder) {
		super(responder, PushType.LOCO_MSG);
	}
}
