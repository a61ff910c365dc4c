/*
 * Maps each ItemCategory ordinal to a small case number (EMOTICON 1, AVATAR 2, STICKER 3) so a
 * switch over the enum can use int cases. Any other category stays 0.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.talk.db.model.ItemCategory;

final class ItemStoreCategorySwitchMap {
    static final int[] $SwitchMap$com$kakao$talk$db$model$ItemCategory = new int[ItemCategory.values().length];

    static {
        // Each entry has its own try so that a constant absent at run time, which raises
        // NoSuchFieldError, skips only that entry.
        try {
            $SwitchMap$com$kakao$talk$db$model$ItemCategory[ItemCategory.EMOTICON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kakao$talk$db$model$ItemCategory[ItemCategory.AVATAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kakao$talk$db$model$ItemCategory[ItemCategory.STICKER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
