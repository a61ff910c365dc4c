package com.kakao.talk.activity.authenticator;

import java.io.ByteArrayOutputStream;

/** Test helper: a received text as the radio hands it on (GSM SMS-DELIVER PDU, 7-bit text). */
final class Sms {
	private Sms() {
	}

	/** text: letters, digits, space and '.' (the same codes in the GSM alphabet). */
	static byte[] deliverPdu(String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // default service centre
		pdu.write(0x04); // SMS-DELIVER
		pdu.write(new byte[] {4, (byte) 0x81, 0x21, 0x43}, 0, 4); // from 1234
		pdu.write(0); // protocol
		pdu.write(0); // 7-bit text
		pdu.write(new byte[] {0x62, 0x21, 0x21, 0x21, 0x21, 0x21, 0}, 0, 7); // time stamp
		pdu.write(text.length());
		int bits = 0;
		int count = 0;
		for (char c : text.toCharArray()) {
			bits |= c << count;
			count += 7;
			while (count >= 8) {
				pdu.write(bits & 0xff);
				bits >>= 8;
				count -= 8;
			}
		}
		if (count > 0) {
			pdu.write(bits);
		}
		return pdu.toByteArray();
	}
}
