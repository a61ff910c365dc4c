/*
 * Immutable host, port and SSL mode of a carriage server; TicketHandler builds one with a null
 * mode from the ticket reply.
 */
package com.kakao.talk.loco;

public final class ServerAddress {
	final String host;
	final int port;
	final SslMode type;

	ServerAddress(String host, int port, SslMode type) {
		this.host = host;
		this.port = port;
		this.type = type;
	}

	public int getPort() {
		return port;
	}

	@Override
	public String toString() {
		return String.format("Host:%s, Port:%d, Type:%s", host, port, type);
	}
}
