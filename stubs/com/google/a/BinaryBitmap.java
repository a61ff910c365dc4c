// Stand-in for the obfuscated zxing BinaryBitmap that the app calls as com.google.a.BinaryBitmap; hands on to com.google.zxing.BinaryBitmap.
package com.google.a;

public final class BinaryBitmap {
    final com.google.zxing.BinaryBitmap bitmap;

    public BinaryBitmap(com.google.a.b.j binarizer) {
        this.bitmap = new com.google.zxing.BinaryBitmap(binarizer.binarizer);
    }
}
