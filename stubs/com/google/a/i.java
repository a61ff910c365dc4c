// Stand-in for the obfuscated zxing NotFoundException that the app calls as com.google.a.i; thrown by com.google.a.MultiFormatReader when zxing throws NotFoundException.
package com.google.a;

/** Thrown when no barcode was found in the image. */
public final class i extends Exception {
    private static final long serialVersionUID = 1L;

    public i(Throwable cause) {
        super(cause);
    }
}
