/*
 * Releases a bitmap leaving the memory cache, whether evicted or replaced, only when no view still
 * uses it.
 */
package com.kakao.talk.imageloader;

import com.kakao.talk.image.BitmapCache;
import com.kakao.talk.image.CachedBitmap;

final class MemoryCacheListener extends BitmapCache {
    @Override
    protected final void onEntryEvicted(boolean evicted, CachedBitmap oldValue, CachedBitmap newValue) {
        if ((evicted || newValue != null) && oldValue.isUnused()) {
            ImageLoader.releaseBitmap(oldValue.bitmap);
        }
    }
}
