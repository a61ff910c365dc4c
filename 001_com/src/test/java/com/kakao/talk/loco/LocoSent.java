package com.kakao.talk.loco;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: begins behind the LOCO login (its token is behind the hidden cipher). The manager's
 * job queue gets a logged-in session that keeps the packets the app sends, and answers none.
 */
public final class LocoSent implements LocoClient {
	private final BlockingQueue<Packet> sent = new LinkedBlockingQueue<>();

	public static LocoSent install() {
		LocoSent client = new LocoSent();
		LocoManager manager = LocoManager.getInstance();
		manager.connection = new CarriageJobQueue(client, manager, manager.connectionAttempt);
		LocoStatus.setLoginComplete();
		return client;
	}

	/** A packet the server pushes, handled as the session hands it on; its ack is kept here. */
	public void push(Packet packet) {
		ChatMessageHandler handler = ChatMessageHandler.getInstance();
		handler.handleMessage(handler.obtainMessage(0, new RequestResponder(p -> sent.add((Packet) p), packet)));
	}

	/** The next packet sent of this method (others are skipped), or null after 5 s; the main looper runs meanwhile. */
	public Packet next(PacketType type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Packet p = sent.poll(50, TimeUnit.MILLISECONDS);
			if (p != null && p.getType() == type) {
				return p;
			}
		}
		return null;
	}

	@Override public boolean connect(String host, int port, boolean force) { return true; }
	@Override public boolean disconnect(boolean shutdown) { return false; }
	@Override public boolean isConnected() { return true; }
	@Override public boolean disconnect() { return false; }
	@Override public SendResult send(RequestCallback cb, OutgoingPacket packet, long timeout) {
		sent.add((Packet) packet);
		return SendResult.Success;
	}
	@Override public SendResult sendAndWait(RequestCallback cb, OutgoingPacket packet, long a, long b) {
		return send(cb, packet, a);
	}
	@Override public long getTimeout() { return System.currentTimeMillis(); }
	@Override public String getHost() { return "127.0.0.1"; }
	@Override public int getPort() { return 0; }
	@Override public SslMode getSession() { return SslMode.NO_SSL; }
}
