// Stand-in for the obfuscated zxing FormatException that the app calls as com.google.a.f_2; declared by com.google.a.MultiFormatReader.decode.
package com.google.a;

/** Thrown when a barcode was found but its content did not follow its format. */
public final class f_2 extends Exception {
    private static final long serialVersionUID = 1L;

    public f_2(Throwable cause) {
        super(cause);
    }
}
