/*
 * Three priority levels, each carrying a number: High 1, Normal 5, Low 10.
 */
package com.kakao.talk.loco;

public enum Priority {
    High(1),
    Normal(5),
    Low(10);
    private final int value;

    private Priority(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
