/*
 * Kinds of call request, each with a code; UNKNOWN carries 99.
 */
package com.kakao.talk.vox.manager;

public enum VoxCallType
{
    UNKNOWN(99),
    MAKECALL(0),
    MAKEGROUPCALL(1),
    VSSQUERY(2);

    private final int code;

    private VoxCallType(int code)
    {
        this.code = code;
    }
}
