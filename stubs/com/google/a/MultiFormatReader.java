// Stand-in for the obfuscated zxing MultiFormatReader that the app calls as com.google.a.MultiFormatReader; hands on to com.google.zxing.MultiFormatReader.
package com.google.a;

import java.util.Collection;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.NotFoundException;

public final class MultiFormatReader {
    private final com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();

    /**
     * Decodes the image with the hints; values that are app formats are passed on as zxing formats.
     * The served reader reports checksum and format failures as not found, so d_2 and f_2 are
     * declared for the callers but i is the one thrown.
     */
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws i, d_2, f_2 {
        Map<com.google.zxing.DecodeHintType, Object> zxingHints = new EnumMap<com.google.zxing.DecodeHintType, Object>(com.google.zxing.DecodeHintType.class);
        if (hints != null) {
            for (Map.Entry<DecodeHintType, ?> hint : hints.entrySet()) {
                zxingHints.put(hint.getKey().toZxing(), toZxing(hint.getValue()));
            }
        }
        try {
            return new Result(reader.decode(image.bitmap, zxingHints));
        } catch (NotFoundException e) {
            throw new i(e);
        }
    }

    private static Object toZxing(Object value) {
        if (value instanceof BarcodeFormat) {
            return ((BarcodeFormat) value).toZxing();
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (Collection<?>) value) {
                list.add(toZxing(item));
            }
            return list;
        }
        return value;
    }
}
