/*
 * Primitive object kinds with int codes, 0 for UNDEFINED.
 */
package com.kakao.talk.db.model;

public enum PrimitiveObjectType {
    UNDEFINED(0),
    OBJECT(1),
    TEXT(2),
    BUTTON(3);

    private final int code;

    PrimitiveObjectType(int code) {
        this.code = code;
    }
}
