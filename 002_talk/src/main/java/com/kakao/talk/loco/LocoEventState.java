package com.kakao.talk.loco;

/**
 * Stages of the LOCO event that LocoEvent stores under "event": the server offers it (Ready),
 * the server reports it running (Started), the client has taken part (Applied).
 */
public enum LocoEventState {
    Ready(1), Started(2), Applied(3);

    private final int value;

    private LocoEventState(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Null for a value no stage has, such as the 0 stored before any event.
     */
    public static LocoEventState fromValue(final int value) {
        for (LocoEventState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return null;
    }
}
