/*
 * Extra kinds, each with a fixed int code that nothing here reads.
 */
package com.kakao.talk.db.model;

public enum ExtraType {
    UNDEFINED(0),
    MAP(1);

    private final int code;

    ExtraType(int code) {
        this.code = code;
    }
}
