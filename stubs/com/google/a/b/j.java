// Stand-in for the obfuscated zxing HybridBinarizer that the app calls as com.google.a.b.j; hands on to com.google.zxing.common.HybridBinarizer.
package com.google.a.b;

import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public final class j {
    public final HybridBinarizer binarizer;

    public j(LuminanceSource source) {
        this.binarizer = new HybridBinarizer(source);
    }
}
