package com.kakao.talk.util;

import com.kakao.talk.config.EmoticonType;

final class ChatTypeSwitchMap {
    static final int[] $SwitchMap$com$kakao$talk$config$EmoticonType = new int[EmoticonType.values().length];

    static {
        try {
            $SwitchMap$com$kakao$talk$config$EmoticonType[EmoticonType.Sticker.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kakao$talk$config$EmoticonType[EmoticonType.Avatar.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$kakao$talk$config$EmoticonType[EmoticonType.Text.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
