/*
 * Four pull directions, each with a fixed int code that fromIntValue maps back and getModeValue
 * exposes.
 */
package com.kakao.talk.activity.scheduler;

public enum PullMode {
    DISABLED(0),
    PULL_DOWN_TO_REFRESH(1),
    PULL_UP_TO_REFRESH(2),
    BOTH(3);
    
    private int modeValue;

    private PullMode(int modeValue) {
        this.modeValue = modeValue;
    }

    public static PullMode fromIntValue(int value) {
        // Unknown codes become PULL_DOWN_TO_REFRESH, not DISABLED, so 7 and -1 both map to
        // pull-down.
        switch (value) {
            default: {
                return PULL_DOWN_TO_REFRESH;
            }
            case 0: {
                return DISABLED;
            }
            case 2: {
                return PULL_UP_TO_REFRESH;
            }
            case 3: 
        }
        return BOTH;
    }

    final boolean canPullDown() {
        // BOTH passes both this check and canPullUp.
        return this == PULL_DOWN_TO_REFRESH || this == BOTH;
    }

    final boolean canPullUp() {
        return this == PULL_UP_TO_REFRESH || this == BOTH;
    }

    final int getModeValue() {
        return this.modeValue;
    }

}
