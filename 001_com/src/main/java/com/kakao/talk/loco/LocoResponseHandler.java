/*
 * Routes each incoming packet. A packet the inherited scheduler matches to a pending request
 * completes that request's callback, and any other packet is handed to ChatMessageHandler as a
 * server-initiated request. In both cases the connection's lastPing is refreshed and the listener
 * sees the packet.
 */
package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.util.PerfTracker;

public final class LocoResponseHandler extends LocoConnection {

	/*
	 * object lifecycle
	 */

	public LocoResponseHandler(ConnectionConfig aConnConfig, SendQueue aSendQueue, ConnectionListener aListener, LocoBuffer aBuffer) {
		super(aConnConfig, aSendQueue, aListener, aBuffer);
	} // end constructor


	/*
	 * miscellaneous
	 */
	
	@Override
	public final void accept(Object aPacket) {
		Packet packet = (Packet) aPacket;
		
		RequestCallback callback = scheduler.find(packet);
		// A match ends the PerfTracker timing keyed by the packet's priority value; a missing body
		// becomes an onError instead of an onResponse.
		if (callback != null) {
			final String id = String.valueOf(packet.getPriority());
			PerfTracker.stop(id);
			PerfTracker.logElapsed(id);
			final ReadableObject bodyObject = packet.getBodyObject();
			if (bodyObject != null) {
				callback.onResponse(bodyObject);
			} else {
				callback.onError(new ReadableException("body is null."));
			}
		} else {
			// Unmatched packets start a timing under the same key, then are wrapped in a
			// RequestResponder and sent as a message with what set to 0.
			PerfTracker.start(String.valueOf(packet.getPriority()));
			final RequestResponder responder = new RequestResponder(this, packet);
			final Handler handler = ChatMessageHandler.getInstance();
			final Message message = handler.obtainMessage(0, responder);
			handler.sendMessage(message);
		} // end if-else

		// Every packet, matched or not, counts as activity for lastPing.
		lastPing = System.currentTimeMillis();
		listener.onPush(packet);
	} // end method

} // end of class LocoResponseHandler
