/*
 * Plain holder pairing a cache key and sub-key with a file.
 */
package com.kakao.talk.util;

import java.io.File;

public final class CacheEntry {
    String key;
    String subKey;
    File file;

    CacheEntry() {
    }
}
