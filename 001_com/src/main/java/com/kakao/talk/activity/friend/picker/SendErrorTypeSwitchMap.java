package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.model.attachment.ErrorCode;

/**
 * Maps each attachment ErrorCode to a fixed case number from 1 to 5. Types not listed keep 0 and fall to
 * a switch's default.
 */
final class SendErrorTypeSwitchMap {
    static final int[] enumMap = new int[ErrorCode.values().length];

    static {
        // A removed constant raises NoSuchFieldError here. Catching it leaves that slot at 0
        // instead of failing class initialization.
        try {
            enumMap[ErrorCode.CORE_PARAMETER_MISSING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            enumMap[ErrorCode.DUPLICATE_OBJECTS_USED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            enumMap[ErrorCode.MAXIMUM_MESSAGE_SIZE_EXCEEDED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            enumMap[ErrorCode.MINIMUM_IMAGE_SIZE_REQUIRED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            enumMap[ErrorCode.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
