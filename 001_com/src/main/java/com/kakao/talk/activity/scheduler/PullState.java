/*
 * Pull-to-refresh states with int codes that skip 3 to 7, and fromIntValue turns a code back into
 * a state.
 */
package com.kakao.talk.activity.scheduler;

public enum PullState {
    RESET(0),
    PULL_TO_REFRESH(1),
    RELEASE_TO_REFRESH(2),
    REFRESHING(8),
    MANUAL_REFRESHING(9);
    
    private int value;

    private PullState(int value) {
        this.value = value;
    }

    public static PullState fromIntValue(int intValue) {
        // Any code not listed, such as 3, 7 or -1, falls back to RESET.
        switch (intValue) {
            default: {
                return RESET;
            }
            case 1: {
                return PULL_TO_REFRESH;
            }
            case 2: {
                return RELEASE_TO_REFRESH;
            }
            case 8: {
                return REFRESHING;
            }
            case 9: 
        }
        return MANUAL_REFRESHING;
    }

    final int getIntValue() {
        return this.value;
    }
}
