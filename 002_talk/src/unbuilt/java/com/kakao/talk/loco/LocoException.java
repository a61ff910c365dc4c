/*
 * Exception that can carry the packet involved. When a packet is set, toString appends that
 * packet's text after " [LocoProtocol]".
 */
package com.kakao.talk.loco;

public final class LocoException extends Exception {
	private LocoPacket packet;

	public LocoException(String string) {
		super(string);
	}

	public LocoException(String string, LocoPacket packet) {
		super(string);
		this.packet = packet;
	}

	@Override
	public final String toString() {
		String string = super.toString();
		if (this.packet != null) {
			string = string + " [LocoProtocol]" + this.packet.toString();
		}
		return string;
	}
}
