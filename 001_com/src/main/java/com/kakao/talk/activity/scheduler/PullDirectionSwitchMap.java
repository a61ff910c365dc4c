/*
 * Holds a table indexed by PullMode ordinal that gives PULL_UP_TO_REFRESH case 1 and
 * PULL_DOWN_TO_REFRESH case 2, while the other modes keep 0.
 */
package com.kakao.talk.activity.scheduler;

final class PullDirectionSwitchMap {
    static final int[] $SwitchMap$com$kakao$talk$activity$scheduler$PullMode = new int[PullMode.values().length];

    static {
        // A missing constant raises NoSuchFieldError, which is caught so the other entry still
        // loads.
        try {
            PullDirectionSwitchMap.$SwitchMap$com$kakao$talk$activity$scheduler$PullMode[PullMode.PULL_UP_TO_REFRESH.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            PullDirectionSwitchMap.$SwitchMap$com$kakao$talk$activity$scheduler$PullMode[PullMode.PULL_DOWN_TO_REFRESH.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
