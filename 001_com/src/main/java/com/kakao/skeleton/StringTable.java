package com.kakao.skeleton;

import com.kakao.skeleton.util.StringDecoder;

public abstract class StringTable {
    private static final byte[] emptyKey = new byte[0];
    public static final StringDecoder decoder = new StringDecoder(emptyKey);

    public static final String encodedValue1 = decoder.decode("");
    public static final String encodedValue2 = decoder.decode("");
    public static final String encodedValue3 = decoder.decode("");
    public static final String encodedValue4 = decoder.decode("");
    public static final String encodedValue5 = decoder.decode("");
    public static final String encodedValue6 = decoder.decode("");
    public static final String encodedValue7 = decoder.decode("");
    public static final String encodedValue8 = decoder.decode("");
    public static final String encodedValue9 = decoder.decode("");
    public static final String encodedValue10 = decoder.decode("");
    public static final String encodedValue11 = decoder.decode("");
    public static final String encodedValue12 = decoder.decode("");
    public static final String encodedValue13 = decoder.decode("");
    public static final String encodedValue14 = decoder.decode("");
    public static final String encodedValue15 = decoder.decode("");
    public static final String encodedValue16 = decoder.decode("");
}
