// Stand-in for the obfuscated zxing ChecksumException that the app calls as com.google.a.d_2; declared by com.google.a.MultiFormatReader.decode.
package com.google.a;

/** Thrown when a barcode was found but its checksum failed. */
public final class d_2 extends Exception {
    private static final long serialVersionUID = 1L;

    public d_2(Throwable cause) {
        super(cause);
    }
}
