/*
 * Maps MessageType ordinals to case numbers: Sticker 1, Avatar 2, Text 3, and every other ordinal
 * 0.
 */
package com.kakao.talk.util;

import com.kakao.talk.config.MessageType;

final class ChatTypeSwitchMap {
    static final int[] $SwitchMap$com$kakao$talk$config$EmoticonType = new int[MessageType.values().length];

    static {
        try {
            // Each entry is guarded, so a constant absent from MessageType at run time leaves its
            // slot at 0 instead of failing class initialization.
            $SwitchMap$com$kakao$talk$config$EmoticonType[MessageType.Sticker.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kakao$talk$config$EmoticonType[MessageType.Avatar.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kakao$talk$config$EmoticonType[MessageType.Text.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
