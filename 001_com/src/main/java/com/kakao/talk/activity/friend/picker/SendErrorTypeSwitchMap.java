package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.model.message.SendErrorType;

/**
 * Maps each SendErrorType to a fixed case number from 1 to 5. Types not listed keep 0 and fall to
 * a switch's default.
 */
final class SendErrorTypeSwitchMap {
    static final int[] enumMap = new int[SendErrorType.values().length];

    static {
        // A removed constant raises NoSuchFieldError here. Catching it leaves that slot at 0
        // instead of failing class initialization.
        try {
            enumMap[SendErrorType.CORE_PARAMETER_MISSING.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
        try {
            enumMap[SendErrorType.DUPLICATE_OBJECTS_USED.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError1) {
        }
        try {
            enumMap[SendErrorType.MAXIMUM_MESSAGE_SIZE_EXCEEDED.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError2) {
        }
        try {
            enumMap[SendErrorType.MINIMUM_IMAGE_SIZE_REQUIRED.ordinal()] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError3) {
        }
        try {
            enumMap[SendErrorType.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError localNoSuchFieldError4) {
        }
    }
}
