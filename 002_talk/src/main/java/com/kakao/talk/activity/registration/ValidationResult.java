/*
 * Maps numeric phone number validation codes to constants. fromCode scans every value and falls
 * back to UNKNOWN for any unmatched code, so fromCode(5) gives UNKNOWN.
 */
package com.kakao.talk.activity.registration;

enum ValidationResult {
    UNKNOWN(99),
    VALID_PHONE_NUMBER(0),
    INVALID_PHONE_NUMBER(1);
    
    private final int code;

    private ValidationResult(int code2) {
        this.code = code2;
    }

    public static ValidationResult fromCode(int code2) {
        for (ValidationResult resultCode : values()) {
            if (resultCode.code == code2) {
                return resultCode;
            }
        }

        return UNKNOWN;
    }
}
