/*
 * Image container formats recognised by BitmapUtils.detectImageFormat, with UNKNOWN for unmatched
 * signatures.
 */
package com.kakao.talk.util;

public enum ImageFormat {
    GIF,
    PNG,
    JPEG,
    WEBP,
    BMP,
    PCX,
    IFF,
    RAS,
    PNM,
    PSD,
    SWF,
    UNKNOWN
}
