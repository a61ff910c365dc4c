/*
 * Lookup tables, indexed by enum ordinal, that map selected VoxCallState and VoxCallType constants
 * to case numbers starting at 1; constants not listed keep 0. Each entry is written inside a
 * NoSuchFieldError catch, so a missing constant leaves its slot at 0 instead of failing class
 * initialization.
 */
package com.kakao.talk.vox.manager;

final class VoxStateSwitchMap
{
    static final int[] $SwitchMap$com$kakao$talk$vox$manager$VoxCallType;
    static final int[] $SwitchMap$com$kakao$talk$vox$manager$VoxCallState = new int[VoxCallState.values().length];

    static {
        try {
            // CONNECTED has ordinal 4, after UNKNOWN, DISCONNECTED, DISCONNECTING and CONNECTING,
            // so slot 4 becomes 1. States such as UPDATE or JOINNING read 0.
            $SwitchMap$com$kakao$talk$vox$manager$VoxCallState[VoxCallState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kakao$talk$vox$manager$VoxCallState[VoxCallState.PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kakao$talk$vox$manager$VoxCallState[VoxCallState.ASK_JOIN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kakao$talk$vox$manager$VoxCallState[VoxCallState.CONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kakao$talk$vox$manager$VoxCallState[VoxCallState.DISCONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // The type table is sized to all four VoxCallType constants, and each gets its ordinal
        // plus one: UNKNOWN gets 1 and VSSQUERY gets 4.
        $SwitchMap$com$kakao$talk$vox$manager$VoxCallType = new int[VoxCallType.values().length];
        try {
            $SwitchMap$com$kakao$talk$vox$manager$VoxCallType[VoxCallType.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kakao$talk$vox$manager$VoxCallType[VoxCallType.MAKECALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kakao$talk$vox$manager$VoxCallType[VoxCallType.MAKEGROUPCALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$kakao$talk$vox$manager$VoxCallType[VoxCallType.VSSQUERY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }

    VoxStateSwitchMap() {
    }
}
