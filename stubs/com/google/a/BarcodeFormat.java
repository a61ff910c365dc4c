// Stand-in for the barcode formats of the obfuscated zxing that the app calls as com.google.a.BarcodeFormat; maps onto com.google.zxing.BarcodeFormat.
package com.google.a;

public enum BarcodeFormat {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417, QR_CODE,
    RSS_14, RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION;

    /** The served zxing format of the same name. */
    public com.google.zxing.BarcodeFormat toZxing() {
        return com.google.zxing.BarcodeFormat.valueOf(name());
    }
}
