/*
 * Holds string constants, each produced once at class initialization by passing an encoded text
 * through one shared StringDecoder built from a fixed key. The class has only static members.
 * Being abstract, it cannot be instantiated directly. Reading any of its fields first initializes
 * the class, which runs every decode call in declaration order.
 */
package com.kakao.skeleton;

import com.kakao.skeleton.util.StringDecoder;

public abstract class StringTable {
    /**
     * Declared before decoder so that the array already exists when decoder's initializer runs.
     */
    private static final byte[] emptyKey = new byte[0];
    /**
     * Must stay above every field that uses it, because static initializers run in textual order.
     * All decoded fields share this one instance.
     */
    public static final StringDecoder decoder = new StringDecoder(emptyKey);

    /**
     * Each value is computed at run time rather than at compile time, so callers read it through
     * the class instead of inlining it.
     */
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

    // Read by name elsewhere; their encoded texts are not in the tree.
    public static final String DEFAULT_BUILD_TYPE = decoder.decode("");
    /**
     * Like the fields above, these are set during class initialization and never reassigned.
     */
    public static final String KEY_USER_AGENT = decoder.decode("");
    public static final String KEY_SCREEN_RESOLUTION = decoder.decode("");
    public static final String KEY_LANGUAGE = decoder.decode("");
    public static final String KEY_COUNTRY = decoder.decode("");
    public static final String requestKeyHeader = decoder.decode("");
    public static final String REQUEST_KEY_HEADER = decoder.decode("");
    public static final String statusKey = decoder.decode("");
    public static final String digestSalt = decoder.decode("");
    public static final String digestAlgorithm = decoder.decode("");
    public static final String digestParam = decoder.decode("");
    public static final String os = decoder.decode("");
    public static final String CLIENT_OS = decoder.decode("");
}
