/*
 * Builds three lookup tables at class load, each indexed by an enum's ordinal, that give the
 * listed constants of PullAnimationMode, PullState and PullMode 1-based case numbers. Entries that
 * are never assigned stay 0. Each assignment sits in its own try, so a NoSuchFieldError for one
 * constant leaves that slot at 0 and lets the rest load.
 */
package com.kakao.talk.activity.scheduler;

final class PullModeSwitchMaps {
    static final int[] $SwitchMap$com$kakao$talk$activity$scheduler$PullMode;
    static final int[] $SwitchMap$com$kakao$talk$activity$scheduler$PullState;
    /**
     * Only this table is sized at declaration, while the PullState and PullMode tables are
     * allocated in the static block just before they are filled.
     */
    static final int[] $SwitchMap$com$kakao$talk$activity$scheduler$PullAnimationMode = new int[PullAnimationMode.values().length];

    static {
        try {
            // ROTATE gets case 1 and FLIP case 2.
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullAnimationMode[PullAnimationMode.ROTATE.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullAnimationMode[PullAnimationMode.FLIP.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        $SwitchMap$com$kakao$talk$activity$scheduler$PullState = new int[PullState.values().length];
        try {
            // PullState cases follow declaration order, 1 through 5, not the enum's own int values
            // such as 8 and 9.
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullState[PullState.RESET.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullState[PullState.PULL_TO_REFRESH.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullState[PullState.RELEASE_TO_REFRESH.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullState[PullState.REFRESHING.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullState[PullState.MANUAL_REFRESHING.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        // PullMode cases do not follow declaration order: PULL_UP_TO_REFRESH is 1,
        // PULL_DOWN_TO_REFRESH 2, BOTH 3 and DISABLED 4.
        $SwitchMap$com$kakao$talk$activity$scheduler$PullMode = new int[PullMode.values().length];
        try {
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullMode[PullMode.PULL_UP_TO_REFRESH.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullMode[PullMode.PULL_DOWN_TO_REFRESH.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullMode[PullMode.BOTH.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
        try {
            PullModeSwitchMaps.$SwitchMap$com$kakao$talk$activity$scheduler$PullMode[PullMode.DISABLED.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {
        }
    }
}
