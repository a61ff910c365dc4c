package com.kakao.talk.plusfriend.push;

import com.kakao.talk.loco.Responder;

import org.json.JSONException;

/**
 * NEWMEM push: members were invited into a room. Its invite feed is stored like a message, and a
 * loaded room asks for the invited members it doesn't hold yet.
 */
public final class LocoSyncLoader extends LocoFeedLoader {
	public LocoSyncLoader(Responder responder) throws JSONException {
		super(responder);
	}
}
