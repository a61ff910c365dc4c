/*
 * Encodes bytes to standard Base64 characters with '=' padding and decodes them back. It uses an
 * alphabet table built at class load and its inverse lookup. encode turns each 3 bytes into 4
 * characters; decode strips trailing padding and rebuilds bytes 4 characters at a time.
 */
package com.kakao.talk.crypto;

final class Base64Codec
{
    private static byte[] DECODE_TABLE;
    private static char[] ENCODE_TABLE;
    
    static {
        // Indices 0-25 hold uppercase letters, 26-51 lowercase letters and 52-61 digits, then '+'
        // sits at 62 and '/' at 63.
        Base64Codec.ENCODE_TABLE = new char[64];
        int index = 0;
        for (char c = 'A'; c <= 'Z'; ++c) {
            Base64Codec.ENCODE_TABLE[index++] = c;
        }
        for (char c2 = 'a'; c2 <= 'z'; ++c2) {
            Base64Codec.ENCODE_TABLE[index++] = c2;
        }
        for (char c3 = '0'; c3 <= '9'; ++c3) {
            Base64Codec.ENCODE_TABLE[index++] = c3;
        }
        Base64Codec.ENCODE_TABLE[index++] = '+';
        Base64Codec.ENCODE_TABLE[index] = '/';
        // The inverse table covers the 128 ASCII codes. Every code outside the alphabet, '='
        // included, stays -1 so that decode can reject it.
        Base64Codec.DECODE_TABLE = new byte[128];
        for (int length = Base64Codec.DECODE_TABLE.length, i = 0; i < length; ++i) {
            Base64Codec.DECODE_TABLE[i] = -1;
        }
        for (int j = 0; j < 64; ++j) {
            Base64Codec.DECODE_TABLE[Base64Codec.ENCODE_TABLE[j]] = (byte)j;
        }
    }
    
    private Base64Codec() {
    }
    
    public static byte[] decode(final String s) {
        final char[] charArray = s.toCharArray();
        int length = charArray.length;
        // The check runs before padding is stripped, so "TWE" fails while "TWE=" passes. Empty
        // input passes and returns an empty array.
        if (length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (length > 0 && charArray[length - 1] == '=') {
            --length;
        }
        // Every 4 characters give 3 bytes. With "TWE=", length drops to 3 and outLength is 9/4 =
        // 2.
        final int outLength = length * 3 / 4;
        final byte[] out = new byte[outLength];
        int inIndex = 0;
        int outIndex = 0;
        while (inIndex < length) {
            final char c = charArray[inIndex++];
            final char c2 = charArray[inIndex++];
            char c3;
            if (inIndex < length) {
                c3 = charArray[inIndex++];
            }
            else {
                // A missing third or fourth character is read as 'A' (value 0). Its bits land only
                // in bytes past outLength, which are never written.
                c3 = 'A';
            }
            char c4;
            if (inIndex < length) {
                c4 = charArray[inIndex++];
            }
            else {
                c4 = 'A';
            }
            // This check comes before the table lookup because the table has only 128 entries, so
            // a larger char would index past it.
            if (c > '\u007f' || c2 > '\u007f' || c3 > '\u007f' || c4 > '\u007f') {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            final byte b = Base64Codec.DECODE_TABLE[c];
            final byte b2 = Base64Codec.DECODE_TABLE[c2];
            final byte b3 = Base64Codec.DECODE_TABLE[c3];
            final byte b4 = Base64Codec.DECODE_TABLE[c4];
            if (b < 0 || b2 < 0 || b3 < 0 || b4 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            // Four 6-bit values pack into 24 bits. first takes all of b and the top 2 bits of b2,
            // second takes the low 4 bits of b2 and the top 4 of b3, and third takes the low 2
            // bits of b3 and all of b4. The byte casts drop any bits above 8.
            final int first = b << 2 | b2 >>> 4;
            final int second = (b2 & 0xF) << 4 | b3 >>> 2;
            final int third = b4 | (b3 & 3) << 6;
            out[outIndex++] = (byte)first;
            // These guards keep the last group inside the shortened output, so "TWE=" yields 2
            // bytes and "TQ==" yields 1.
            if (outIndex < outLength) {
                out[outIndex++] = (byte)second;
            }
            if (outIndex < outLength) {
                out[outIndex++] = (byte)third;
            }
        }
        return out;
    }
    
    public static char[] encode(final byte[] array) {
        final int length = array.length;
        // encoded length without '=' padding
        final int dataLength = (2 + length * 4) / 3;
        // The output rounds up to whole 4-character groups, while dataLength counts the real
        // characters. For 2 input bytes, out has 4*((2+2)/3) = 4 slots and dataLength is (2+8)/3 =
        // 3, so the fourth character becomes '='.
        final char[] out = new char[4 * ((length + 2) / 3)];
        int inIndex = 0;
        int outIndex = 0;
        while (inIndex < length) {
            final int first = array[inIndex++] & 0xFF;
            int second;
            if (inIndex < length) {
                second = array[inIndex++] & 0xFF;
            }
            else {
                // Missing bytes count as zero so that the shifts below still work; their
                // characters are later replaced by '='.
                second = 0;
            }
            int third;
            if (inIndex < length) {
                third = array[inIndex++] & 0xFF;
            }
            else {
                third = 0;
            }
            final int index1 = first >>> 2;
            final int index2 = (first & 3) << 4 | second >>> 4;
            final int index3 = (second & 0xF) << 2 | third >>> 6;
            final int index4 = third & 0x3F;
            out[outIndex++] = Base64Codec.ENCODE_TABLE[index1];
            out[outIndex++] = Base64Codec.ENCODE_TABLE[index2];
            char c;
            // Positions at or past dataLength are padding. For 1 input byte, dataLength is (2+4)/3
            // = 2, so characters 3 and 4 both become '='.
            if (outIndex < dataLength) {
                c = Base64Codec.ENCODE_TABLE[index3];
            }
            else {
                c = '=';
            }
            out[outIndex++] = c;
            char c2;
            if (outIndex < dataLength) {
                c2 = Base64Codec.ENCODE_TABLE[index4];
            }
            else {
                c2 = '=';
            }
            out[outIndex++] = c2;
        }
        return out;
    }
}
