/*
 * Encodes and decodes standard Base64 with the A–Z, a–z, 0–9, +, / alphabet and = padding, without
 * line breaks. The static block fills the alphabet and a 128-entry reverse table that both methods
 * share. decode throws IllegalArgumentException for lengths that are not a multiple of 4 and for
 * characters outside the table.
 */
package com.kakao.skeleton.util;

public final class Base64Codec {
	private static final String LINE_SEPARATOR;
	private static char[] ALPHABET;
	private static byte[] DECODE_TABLE;

	static {
		LINE_SEPARATOR = System.getProperty("line.separator");
		ALPHABET = new char[64];
		int i = 0;
		for (int j = 'A'; j <= 'Z'; j++) {
			ALPHABET[(i++)] = ((char) j);
		}
		for (int j = 'a'; j <= 'z'; j++) {
			ALPHABET[(i++)] = ((char) j);
		}
		for (int j = '0'; j <= '9'; j++) {
			ALPHABET[(i++)] = ((char) j);
		}
		ALPHABET[(i++)] = '+';
		ALPHABET[(i++)] = '/';
		// Every ASCII code outside the alphabet maps to -1, which decode treats as illegal.
		DECODE_TABLE = new byte[128];
		for (int j = 0; j < DECODE_TABLE.length; j++) {
			DECODE_TABLE[j] = -1;
		}
		for (int j = 0; j < 64; j++) {
			DECODE_TABLE[ALPHABET[j]] = ((byte) j);
		}
	}

	private Base64Codec() {
	}

	public static String encodeToString(String text) {
		// getBytes() uses the platform default charset, so the bytes encoded for non-ASCII text
		// depend on that setting.
		return new String(encode(text.getBytes()));
	}

	public static char[] encode(byte[] data) {
		int i = data.length;
		// j is the padded output length 4*ceil(n/3) and k is the count of real characters;
		// positions at or past k become '='. For 5 bytes j = 8 and k = 7, giving one '='; for 1
		// byte j = 4 and k = 2, giving '=='.
		int j = 4 * ((i + 2) / 3);
		int k = (i * 4 + 2) / 3;
		char[] out = new char[j];
		int m = 0;
		int n = 0;
		int i1 = 0 + i;
		while (m < i1) {
			int i2 = data[(m++)] & 0xFF;
			int i3;
			int i4;
			// Missing bytes of the final group are treated as 0, and the characters made only from
			// them are replaced by '=' below.
			if (m < i1) {
				i3 = data[(m++)] & 0xFF;
				if (m < i1)
					i4 = data[(m++)] & 0xFF;
				else
					i4 = 0;
			} else {
				i3 = i4 = 0;
			}
			// Splits 24 bits into four 6-bit indices: the top six bits of byte 1; its low two plus
			// the top four of byte 2; the low four of byte 2 plus the top two of byte 3; the low
			// six of byte 3.
			int i5 = i2 >>> 2;
			int i6 = (i2 & 0x3) << 4 | i3 >>> 4;
			int i7 = (i3 & 0xF) << 2 | i4 >>> 6;
			int i8 = i4 & 0x3F;
			out[(n++)] = ALPHABET[i5];
			out[(n++)] = ALPHABET[i6];
			out[n] = (n < k ? ALPHABET[i7] : '=');
			n++;
			out[n] = (n < k ? ALPHABET[i8] : '=');
			n++;
		}
		return out;
	}

	public static byte[] decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = chars.length;
		if (i % 4 != 0)
			throw new IllegalArgumentException(
					"Length of Base64 encoded input string is not a multiple of 4.");
		// Trailing '=' is stripped before sizing, since each char carries 6 bits; for example QQ==
		// leaves 2 chars and j = 2*3/4 = 1 output byte.
		while ((i > 0) && (chars[(-1 + (0 + i))] == '='))
			i--;
		int j = i * 3 / 4;
		byte[] out = new byte[j];
		int k = 0;
		int m = 0 + i;
		int n = 0;
		while (k < m) {
			int i1 = chars[(k++)];
			int i2 = chars[(k++)];
			int i3;
			int i4;
			// Past the stripped end, the third and fourth chars default to 65 ('A'), which decodes
			// to 0 and adds no bits to the bytes written.
			if (k < m)
				i3 = chars[(k++)];
			else
				i3 = 65;
			if (k < m)
				i4 = chars[(k++)];
			else
				i4 = 65;
			// The range check comes before the table lookup because DECODE_TABLE has only 128
			// entries.
			if ((i1 > 127) || (i2 > 127) || (i3 > 127) || (i4 > 127))
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			i1 = DECODE_TABLE[i1];
			i2 = DECODE_TABLE[i2];
			i3 = DECODE_TABLE[i3];
			i4 = DECODE_TABLE[i4];
			if ((i1 < 0) || (i2 < 0) || (i3 < 0) || (i4 < 0))
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			// Rebuilds three bytes from four 6-bit values, reversing the split in encode; the n <
			// j checks skip bytes that existed only as padding.
			int i5 = i1 << 2 | i2 >>> 4;
			int i6 = (i2 & 0xF) << 4 | i3 >>> 2;
			int i7 = i4 | (i3 & 0x3) << 6;
			out[(n++)] = ((byte) i5);
			if (n < j)
				out[(n++)] = ((byte) i6);
			if (n < j)
				out[(n++)] = ((byte) i7);
		}
		return out;
	}
}
