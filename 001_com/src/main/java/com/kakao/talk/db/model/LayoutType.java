/*
 * Layout kinds numbered 0 to 9, where 0 is UNDEFINED. The code field is not read in this file.
 */
package com.kakao.talk.db.model;

// 일종의, 전체 layout 정보
public enum LayoutType {
    UNDEFINED(0),
    OBJ_AND_TEXT_AND_BUTTON_1(1),
    OBJ_AND_TEXT_AND_BUTTON_2(2),
    OBJ_AND_TEXT_1(3),
    OBJ_AND_TEXT_2(4),
    TEXT_AND_BUTTON(5),
    OBJ_AND_BUTTON(6),
    OBJ(7),
    TEXT(8),
    BUTTON(9);

    private final int code;

    LayoutType(int code) {
        this.code = code;
    }
}
