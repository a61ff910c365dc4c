// Stand-in for the obfuscated zxing Result that the app calls as com.google.a.Result; hands on to com.google.zxing.Result.
package com.google.a;

public final class Result {
    private final com.google.zxing.Result result;

    public Result(com.google.zxing.Result result) {
        this.result = result;
    }

    /** The decoded text. */
    public String getText() {
        return result.getText();
    }

    /** The format that was found. */
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.valueOf(result.getBarcodeFormat().name());
    }
}
